/*
 * Runnable whose run gets the CallSmsManager instance for ControlService.appContext and calls
 * startLoadSms on it.
 */
package com.jallaren.cc.service;

import com.jallaren.cc.db.CallSmsManager;

/**
 * Load SMS data from the SMS-DB.
 */
class DbFlushTask implements Runnable {

	private final ControlService service;

	DbFlushTask(ControlService service) {
		this.service = service;
	}

	@Override
	public void run() {
		CallSmsManager threadDataManager = CallSmsManager.getInstance(ControlService.appContext);
		threadDataManager.startLoadSms();
	}
}
