/*
 * Handles the click that opens the Setting activity from the sync view. It dismisses the tip popup
 * if one is showing, then logs event 301 before starting the activity.
 */
package com.jallaren.cloud.contact;

import android.content.Intent;
import android.view.View;

import com.jallaren.cc.db.UserDataManager;

class BackupSettingsDialogListener implements View.OnClickListener {
	final ContactSyncInterface contactBackupView;

	BackupSettingsDialogListener(ContactSyncInterface contactBackupView2) {
		this.contactBackupView = contactBackupView2;
	}

	@Override
	public void onClick(View v) {
		if (contactBackupView.tipPopup != null
				&& contactBackupView.tipPopup.isShowing()) {
			contactBackupView.tipPopup.dismiss();
		}

		UserDataManager.logEvent(contactBackupView.context, 301, new Object[0]);
		Intent intent = new Intent(contactBackupView.activity, Setting.class);
		contactBackupView.activity.startActivity(intent);
	}

}
