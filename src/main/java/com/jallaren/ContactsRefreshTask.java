/*
 * Runnable that, when run, asks the CallSmsManager singleton for the owner's context to start
 * syncing call logs.
 */
package com.jallaren;

import com.jallaren.cc.db.CallSmsManager;

class ContactsRefreshTask implements Runnable {

	final SmsObserver owner;

	ContactsRefreshTask(SmsObserver owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CallSmsManager.getInstance(owner.context).startSyncCallLogs();
	}

}
