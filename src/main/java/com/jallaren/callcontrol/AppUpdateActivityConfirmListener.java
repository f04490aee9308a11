package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * Yes in the update-info dialog: extra lines of the update are shown first, and the waiting
 * transaction is let go on after the last one; without them it goes on at once.
 */
class AppUpdateActivityConfirmListener implements DialogInterface.OnClickListener {
	final AppUpdateActivity activity;

	AppUpdateActivityConfirmListener(AppUpdateActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(11);
		if (AppUpdateActivity.updateInfo.values != null
				&& AppUpdateActivity.updateInfo.values.size() > 0) {
			activity.showRemindDialogWithUpdate(AppUpdateActivity.updateInfo.values, 0, true);
		} else {
			AppUpdateActivity.updateChecker.next();
			activity.showDialog(1);
		}
	}
}
