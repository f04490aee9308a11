/*
 * Counters and millisecond totals for conversions; PinyinConverter resets them by replacing the
 * whole object, not by zeroing the fields.
 */
package com.jallaren.cc.hz2py;

public class TransStats{
	int totalTrans;
	int cacheNum;
	int transFromCache;
	int transFromData;
	int failCount;
	long fyTableInitTime;
	long fyDataInitTime;
	long findFromDataTime;
	long findFromCacheTime;

	protected TransStats() {
		totalTrans = 0;
		cacheNum = 0;
		transFromCache = 0;
		transFromData = 0;
		failCount = 0;
		fyTableInitTime = 0;
		fyDataInitTime = 0;
		findFromDataTime = 0;
		findFromCacheTime = 0;
	}
}
