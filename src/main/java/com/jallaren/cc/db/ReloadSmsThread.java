/*
 * Refills whiteItems from smsDb.createLasetSmsByNum with 0, then blackListDb.loadGroupedCallLogs
 * with 1. It sets isUpdating meanwhile and sends notifyChange(6) at the end.
 */
package com.jallaren.cc.db;

class ReloadSmsThread extends Thread {
	final CallSmsManager manager;

	ReloadSmsThread(CallSmsManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {
		manager.isUpdating = true;
		manager.whiteItems.clear();
		manager.smsDb.createLasetSmsByNum(manager.whiteItems, 0);
		manager.blackListDb.loadGroupedCallLogs(manager.whiteItems, 1);
		manager.isUpdating = false;
		manager.notifyChange(6);
	}
}
