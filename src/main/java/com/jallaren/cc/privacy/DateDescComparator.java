/*
 * Orders CallRecord objects by lastTime, larger values first; the raw compare casts both arguments
 * and delegates to compareByDate.
 */
package com.jallaren.cc.privacy;

import com.jallaren.cc.db.CallRecord;

import java.util.Comparator;

/**
 * used to sort call records by date, newest first
 *
 */
public class DateDescComparator implements Comparator {
	
	public int compareByDate(CallRecord cl1, CallRecord cl2) { 
        long date1 = cl1.lastTime;  
        long date2 = cl2.lastTime;
        // For example, lastTime 100 against 200 gives 1, so the record with 200 sorts first; equal
        // times give 0.
        return date2 - date1 > 0 ? 1 : (date2 - date1 == 0 ? 0 : -1);// descending order
	}  

	@Override
	public int compare(Object arg0, Object arg1) {
        // Any argument that is not a CallRecord throws ClassCastException here.
        CallRecord cl1 = (CallRecord)arg0;  
        CallRecord cl2 = (CallRecord)arg1;  
        return compareByDate(cl1, cl2);  
	}
}
