/*
 * Orders CallRecord objects by lastTime in ascending order, so a sort puts older records first.
 * compare casts both arguments, so the list being sorted may hold only CallRecord elements.
 */
package com.jallaren.cc.privacy;

import com.jallaren.cc.db.CallRecord;

import java.util.Comparator;

public class ContactDateComparator implements Comparator {

    public int compareTime(CallRecord r1, CallRecord r2) {
        // Only the sign of the difference is kept. For example, lastTimes 500 and 200 give 300,
        // which maps to 1.
        long result = r1.lastTime - r2.lastTime;
        if (result > 0) {
            return 1;
        }
        else if (result == 0) {
            return 0;
        }
        else {
            return -1;
        }
    }

    public int compare(Object arg0, Object arg1) {
        return compareTime((CallRecord) arg0, (CallRecord) arg1);
    }
}
