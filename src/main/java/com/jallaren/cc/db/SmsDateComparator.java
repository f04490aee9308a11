package com.jallaren.cc.db;

import java.util.Comparator;

public final class SmsDateComparator implements Comparator<CallLogEntry>
{
    public int compareByDate(CallLogEntry first, CallLogEntry second)
    {
        // Oldest first, comparing the date values as text.
        return ("" + first.date).compareTo("" + second.date);
    }

    @Override
    public int compare(CallLogEntry first, CallLogEntry second)
    {
        return compareByDate(first, second);
    }
}
