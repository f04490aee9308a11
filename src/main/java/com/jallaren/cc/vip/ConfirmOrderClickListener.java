package com.jallaren.cc.vip;

import android.content.DialogInterface;

import com.jallaren.cc.db.UserDataManager;

/**
 * Confirm order listener.
 */
class ConfirmOrderClickListener implements DialogInterface.OnClickListener {
	private final VipActivity activity;

	ConfirmOrderClickListener(VipActivity vipActivity) {
		activity = vipActivity;
	}

	/**
	 * Finish activity.
	 *
	 * @param dialog
	 *            Dialog
	 * @param which
	 *            identify.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Event 1017 is logged first. finish only schedules the close, so a non-zero retryCount is
		// still logged as its own event id.
		UserDataManager.logEvent(activity, 1017, new Object[] {});
		activity.finishPayTask();
		activity.finish();
		if (activity.retryCount != 0) {
			UserDataManager.logEvent(activity, activity.retryCount, new Object[] {});
		}
	}
}
