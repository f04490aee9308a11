package com.jallaren.cc.common;

import java.util.Comparator;

/**
 * Sort ascending by start index and then
 * descending by end index, so more inclusive
 * spans come earlier.
 */
final class SpanComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
    		return compareSpans( (Item)a, (Item)(b));
    }
    
    /**
     * For example, (2,9) sorts before (2,5), and both sort after (1,3). Equal start and end
     * returns 0.
     */
    public final int compareSpans(Item a, Item b) {
        if (a.start < b.start) {
            return -1;
        }
        if (a.start > b.start) {
            return 1;
        }
        if (a.end < b.end) {
            return 1;
        }
        if (a.end > b.end) {
            return -1;
        }
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        return false;
    }
}
