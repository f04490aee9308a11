/*
 * Orders CallLogGroup items by comparing the decimal strings of their lastTime values. The
 * arguments are swapped, so the result is descending string order.
 */
package com.jallaren.cc.db;

import java.util.Comparator;

class DateComparator implements Comparator<CallLogGroup> {
	final CallLogDao owner;

	DateComparator(CallLogDao owner) {
		this.owner = owner;
	}

	public int compareByDateDesc(CallLogGroup o1, CallLogGroup o2) {
		String date1 = o2.lastTime + "";
		String date2 = o1.lastTime + "";
		int value = date1.compareTo(date2);
		return value;
	}

	@Override
	public int compare(CallLogGroup o1, CallLogGroup o2) {
		return compareByDateDesc(o1, o2);
	}
}
