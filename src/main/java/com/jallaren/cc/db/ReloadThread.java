package com.jallaren.cc.db;

import android.os.Handler;

class ReloadThread extends Thread {
	final CallSmsManager manager;
	final Handler handler;
	final int completeMessageWhat;

	ReloadThread(CallSmsManager manager, Handler handler, int completeMessageWhat) {
		super();
		this.manager = manager;
		this.handler = handler;
		this.completeMessageWhat = completeMessageWhat;
	}

	/**
	 * Marks all calls read before all SMS, off the calling thread, then sends completeMessageWhat.
	 */
	public void run() {
		manager.queryHelper.markAllCallsRead();
		manager.queryHelper.markAllSmsRead();
		handler.sendEmptyMessage(completeMessageWhat);
	}
}
