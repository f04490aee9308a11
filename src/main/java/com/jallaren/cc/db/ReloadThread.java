package com.jallaren.cc.db;

class ReloadThread extends Thread {
	final CallSmsManager manager;

	ReloadThread(CallSmsManager manager) {
		super();
		this.manager = manager;
	}

	/**
	 * Marks all calls read before all SMS, off the calling thread.
	 */
	public void run() {
		manager.queryHelper.markAllCallsRead();
		manager.queryHelper.markAllSmsRead();
	}
}
