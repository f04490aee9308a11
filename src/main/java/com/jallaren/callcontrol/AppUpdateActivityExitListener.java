package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * No in the update-confirm dialog: nothing is sent and the activity closes.
 */
class AppUpdateActivityExitListener implements DialogInterface.OnClickListener {
	final AppUpdateActivity activity;

	AppUpdateActivityExitListener(AppUpdateActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(14);
		activity.finish();
	}
}
