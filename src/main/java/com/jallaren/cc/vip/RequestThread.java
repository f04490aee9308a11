package com.jallaren.cc.vip;

import com.jallaren.LogUtil;

/**
 * Request thread.
 */
class RequestThread extends Thread {
	private final VipActivity activity;

	/**
	 * Command.
	 */
	private final int command;

	RequestThread(VipActivity vipActivity, int cmd) {
		activity = vipActivity;
		command = cmd;
	}

	/**
	 * Thread run.
	 */
	public void run() {
		try {
			// Waits half a second first. If interrupted or on any failure, the error is only
			// logged and taskId is not updated.
			Thread.sleep(500);
			LogUtil.debugWithTrace(new Exception(), "vipCommand = 0x" + Integer.toString(command, 16));
			// taskId is written from this background thread, not the UI thread.
			activity.taskId = activity.vipTransaction.submit(command, activity.serviceHandler, VipActivity.vipDoc, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
