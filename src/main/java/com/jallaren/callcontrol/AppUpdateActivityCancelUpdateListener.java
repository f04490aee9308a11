package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * No in the update-info dialog: the waiting request is cancelled by its id and the update flow
 * ends.
 */
class AppUpdateActivityCancelUpdateListener implements DialogInterface.OnClickListener {
	final AppUpdateActivity activity;

	AppUpdateActivityCancelUpdateListener(AppUpdateActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(11);
		AppUpdateActivity.updateChecker.cancel(activity.pendingId);
		AppUpdateActivity.downloadStarted = false;
		activity.finishUpdate();
	}
}
