package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * Cancel button of the update-failed dialog: the update is given up and the activity closes.
 */
class AppUpdateActivityRefreshListener implements DialogInterface.OnClickListener {
	final AppUpdateActivity activity;

	AppUpdateActivityRefreshListener(AppUpdateActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		AppUpdateActivity.downloadStarted = false;
		activity.removeDialog(6);
		activity.finish();
	}
}
