/*
 * Orders NamedRecord items newest first by their timestamp, with compare handing off to
 * compareByDate; RecordCache.collectRecords sorts its summary list with it.
 */
package com.jallaren.cc.db;

import java.util.Comparator;

public final class CallItemDateComparator implements Comparator<NamedRecord>
{
    public int compareByDate(NamedRecord first, NamedRecord second)
    {
        // Newest first: second's timestamp is compared with first's.
        return Long.compare(second.timestamp, first.timestamp);
    }

    @Override
    public int compare(NamedRecord first, NamedRecord second)
    {
        return compareByDate(first, second);
    }
}
