/*
 * Runs one request submission off the caller's thread, sending pendingReader with the given code,
 * handler and forceRefresh flag and keeping the returned id in checkId.
 */
package com.jallaren.callcontrol;

import android.os.Handler;

import com.jallaren.LogUtil;

class NetRequestThread extends Thread {
	final Handler handler;
	final boolean forceRefresh;
	private final int requestCode;
	private final MyManager manager;

	NetRequestThread(MyManager manager1, int i, Handler handler1,
			boolean flag) {
		this.manager = manager1;
		requestCode = i;
		handler = handler1;
		forceRefresh = flag;
	}

	public void run() {
		manager.checkId = manager.requestManager.submit(requestCode, handler,
				manager.pendingReader, forceRefresh);
		LogUtil.errorWithTrace(new Exception(), "netRun");
	}
}
