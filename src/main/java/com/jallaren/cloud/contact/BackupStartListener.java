/*
 * Starts a manual backup from the SyncDataDialog when clicked. If ControlService reports a backup
 * already in progress, only a short toast appears.
 */
package com.jallaren.cloud.contact;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.service.ControlService;

class BackupStartListener implements View.OnClickListener {
	final SyncDataDialog backupDialog;

	BackupStartListener(SyncDataDialog home) {
		this.backupDialog = home;
	}

	@Override
	public void onClick(View arg0) {
		if (ControlService.backupStarted) {
			Toast.makeText(backupDialog.context,
					backupDialog.context.getString(R.string.doing_auto_backup),
					Toast.LENGTH_SHORT).show();
		} else {

			// The selection is saved before the dialog closes, so the backup style read next
			// reflects what the user just chose.
			backupDialog.saveBackupSelection();
			backupDialog.dismiss();

			// With a backup style of 0, the no_have_content_to_backup tip dialog is shown and no
			// message is sent.
			if (backupDialog.preferences.getBackupStyle() == 0) {
				backupDialog.alertDialog = new AlertDialog.Builder(
						backupDialog.context)
						.setTitle(R.string.label_tip)
						.setMessage(R.string.no_have_content_to_backup)
						.setPositiveButton(R.string.label_ok,
								new DialogRetryClickListener(this)).create();
				backupDialog.alertDialog.show();
			} else {
				backupDialog.noTip = backupDialog.checkNoTip.isChecked();
				backupDialog.saveTipFlag(backupDialog.noTip);

				// Both what and arg1 carry the dialog's requestCode.
				Message msg = new Message();
				msg.what = backupDialog.requestCode;
				msg.arg1 = backupDialog.requestCode;
				backupDialog.handler.sendMessage(msg);
			}
		}
	}
}
