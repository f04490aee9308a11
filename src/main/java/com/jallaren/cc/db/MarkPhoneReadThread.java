/*
 * Off the calling thread, strips hyphens from the number and cuts it with ApnHelper.lastChars to
 * 8. It then marks matching blacklist call entries read first and SMS second.
 */
package com.jallaren.cc.db;

import com.jallaren.ApnHelper;

class MarkPhoneReadThread extends Thread {
	final CallSmsManager manager;
	final String number;
	final int status;

	MarkPhoneReadThread(CallSmsManager manager, String number,
			int position_status) {
		super();
		this.manager = manager;
		this.number = number;
		status = position_status;
	}

	public void run() {
		String num = ApnHelper.lastChars(number.replaceAll("-", ""), 8);
		manager.blackListDb.markReadByNumber(status, num);
		manager.smsDb.setSmsReadByPhone(num, true);
	}
}
