package com.jallaren.cc.communi;

import com.jallaren.cc.db.CallSmsManager;

/**
 * Clears every call and message of the detail's number, then posts 24 to the detail's handler.
 */
class ClearRecordsTask extends Thread {
	final SysContactsRecordDetail detail;

	ClearRecordsTask(SysContactsRecordDetail detail) {
		super();
		this.detail = detail;
	}

	@Override
	public void run() {
		try {
			// Waits one second first, as the other clear threads do. An interruption is only
			// logged, and the clear still runs.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		CallSmsManager.getInstance(detail.context).deleteNumber(detail.number, true);
		if (detail.handler != null) {
			detail.handler.sendMessage(detail.handler.obtainMessage(24));
		}
	}
}
