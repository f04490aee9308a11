/*
 * Orders CallLogEntry items oldest first by date; CallSmsManager.queryRecords sorts its merged
 * call and SMS lists with it.
 */
package com.jallaren.cc.db;

import java.util.Comparator;

public final class SmsDateComparator implements Comparator<CallLogEntry>
{
    public int compareByDate(CallLogEntry first, CallLogEntry second)
    {
        // Oldest first: first's date is compared with second's.
        return Long.compare(first.date, second.date);
    }

    @Override
    public int compare(CallLogEntry first, CallLogEntry second)
    {
        return compareByDate(first, second);
    }
}
