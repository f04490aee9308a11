package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * Cancel button of the wait dialog: the pending request is cancelled and the activity closes.
 */
class AppUpdateActivityAcceptListener implements DialogInterface.OnClickListener {
	final AppUpdateActivity activity;

	AppUpdateActivityAcceptListener(AppUpdateActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		AppUpdateActivity.updateChecker.cancel(activity.pendingId);
		AppUpdateActivity.downloadStarted = false;
		activity.removeDialog(1);
		activity.finish();
	}
}
