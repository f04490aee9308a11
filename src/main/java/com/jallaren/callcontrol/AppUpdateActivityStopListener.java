package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * Cancel button of the download progress dialog: the request and the progress thread stop, then
 * the update flow ends.
 */
class AppUpdateActivityStopListener implements DialogInterface.OnClickListener {
	final AppUpdateActivity activity;

	AppUpdateActivityStopListener(AppUpdateActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		AppUpdateActivity.updateChecker.cancel(activity.pendingId);
		// updateTask is still null when no progress has arrived yet.
		if (activity.updateTask != null) {
			activity.updateTask.setStopped(true);
		}
		AppUpdateActivity.downloadStarted = false;
		activity.removeDialog(4);
		activity.finishUpdate();
	}
}
