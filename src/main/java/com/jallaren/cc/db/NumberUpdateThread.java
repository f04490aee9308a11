package com.jallaren.cc.db;

import com.jallaren.ApnHelper;

class NumberUpdateThread extends Thread {
	final CallSmsManager manager;
	final String number;

	NumberUpdateThread(CallSmsManager manager, String number) {
		super();
		this.manager = manager;
		this.number = number;
	}

	/**
	 * Keyed by the last 8 chars with hyphens removed. Marks its calls read before its SMS, and a
	 * null number throws.
	 */
	public void run() {
		String num = ApnHelper.lastChars(number.replaceAll("-", ""), 8);
		manager.queryHelper.markCallsReadByNumber(num);
		manager.queryHelper.markSmsReadByAddress(num);
	}
}
