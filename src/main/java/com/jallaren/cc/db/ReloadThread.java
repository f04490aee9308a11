package com.jallaren.cc.db;

class ReloadThread extends Thread {
	final CallSmsManager manager;

	ReloadThread(CallSmsManager manager) {
		super();
		this.manager = manager;
	}

	/**
	 * Refreshes calls before SMS, off the calling thread.
	 */
	public void run() {
		manager.queryHelper.refreshCalls();
		manager.queryHelper.refreshSms();
	}
}
