/*
 * Off the calling thread, calls blackListDb.markGroupRead(1) and then smsDb.setAllSmsRead(0), in
 * that order.
 */
package com.jallaren.cc.db;

class MarkAllReadThread extends Thread {
	final CallSmsManager manager;

	MarkAllReadThread(CallSmsManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {
		manager.blackListDb.markGroupRead(1);
		manager.smsDb.setAllSmsRead(0);
	}
}
