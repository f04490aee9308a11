/*
 * Rebuilds the manager's cached call and SMS data off the calling thread, holding the blackItems
 * lock while filling that list. It sends notifyChange(5) only on success, and finally resets
 * isLoading even after an exception.
 */
package com.jallaren.cc.db;

class RefreshThread extends Thread {
	final CallSmsManager manager;

	RefreshThread(CallSmsManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {
		try {
			manager.isLoading = true;
			manager.queryHelper.loadCallFlags();
			manager.recordCache.clearEntries();
			manager.loadCallLogs();
			manager.loadSms();
			synchronized (manager.blackItems) {
				manager.recordCache.collectRecords(manager.blackItems,
						manager.context);
			}
			manager.isLoading = false;
			manager.notifyChange(5);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			manager.isLoading = false;
		}
	}
}
