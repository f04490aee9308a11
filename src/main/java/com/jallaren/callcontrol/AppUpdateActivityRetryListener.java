package com.jallaren.callcontrol;

import android.content.DialogInterface;

import com.jallaren.cc.config.Preferences;

/**
 * Confirm button of the update-failed dialog: the 4100 request is sent again and the wait dialog
 * shows.
 */
class AppUpdateActivityRetryListener implements DialogInterface.OnClickListener {
	final AppUpdateActivity activity;

	AppUpdateActivityRetryListener(AppUpdateActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(6);
		AppUpdateActivity.downloadStarted = true;
		// Type 1: an update is offered (404), as on the More screen, not only stored.
		new Preferences().setAutoUpdateSoftwareType(1);
		activity.pendingId = AppUpdateActivity.updateChecker.submit(4100, activity.handler,
				activity.pendingDoc, false);
		activity.showDialog(1);
	}
}
