/*
 * Drives the record detail screen from handler messages: the first switch on what shows and
 * dismisses the import progress dialog, reloads data, scrolls the list and shows result toasts,
 * all through fields and methods of the owning SysContactsRecordDetail. After it, for every
 * message and only while ContactSyncInterface.syncState is 4, a second switch on arg1 tracks
 * backup progress, sizes, errors and cancellation. The same message can therefore act in both
 * switches.
 */
package com.jallaren.cc.communi;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.jallaren.AppConfig;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cloud.contact.ContactSyncInterface;

class DetailMessageHandler extends Handler {

	final SysContactsRecordDetail owner;

	DetailMessageHandler(SysContactsRecordDetail owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1301:
			// Message 1301 creates a fresh progress dialog each time; 1302 dismisses it and passes
			// arg1 and arg2 to onImportFinished.
			owner.progressDialog = new ProgressDialog(owner);
			owner.progressDialog.setProgress(1);
			owner.progressDialog.setMessage(owner
					.getString(R.string.private_importing_record));
			owner.progressDialog.show();
			break;
		case 1302:
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			owner.onImportFinished(msg.arg1, msg.arg2);
			break;
		case 2100:
			// Message 2100, sent by ListChangeListener, scrolls to the last adapter row.
			if (owner.listView != null) {
				owner.listView.setSelection(owner.listView.getAdapter().getCount() - 1);
			}
			break;
		case 1303:
			Toast.makeText(owner.context, owner.context.getString(R.string.giving_into_succ), Toast.LENGTH_SHORT)
					.show();
			owner.fillData();
			break;
		case 24:
			// Message 24 clears the records, closes the screen and then toasts with the number
			// formatted into the text.
			owner.onRecordsCleared();
			owner.finish();
			String record = owner.getString(R.string.clear_all_detail_records_success,
					owner.number); // 删除所有详情记录成功
			Toast.makeText(owner.context, record, Toast.LENGTH_SHORT).show();
			break;
		case 22:
			owner.fillData();
			LogUtil.debug("FRESH_DATA_MESSAGE----> fillData");
			break;
		case 100:
			owner.fillData();
			LogUtil.debug("Value.DB_CHANGE_MSG_VALUE----> fillData");
			break;
		case 4:
			owner.updateHeader();
			break;
		case 10000:
			owner.fillData();
			owner.onRecordDeleted();
			String deleteSuccess = owner.getString(R.string.delete_contact_record_success);
			Toast.makeText(owner.context, deleteSuccess, Toast.LENGTH_SHORT).show();
			break;
		}

		// Backup progress is read from arg1, not what, and only while the sync state is 4.
		if (ContactSyncInterface.syncState == 4) {
			switch (msg.arg1) {
			// Under arg1 14, what 23 carries the SMS progress and what 6010 the call log progress,
			// both in arg2.
			case 14:
				if (msg.what == 23) {
					owner.smsProgress = msg.arg2;
				}
				if (msg.what == 6010) {
					owner.callLogProgress = msg.arg2;
				}
				if (msg.what == 25) {

				}

				break;
			case 8:
				// obj must be non-null; its text is matched against resource strings to move
				// progress to 15 or 40.
				String content = msg.obj.toString();
				LogUtil.debug("########" + content);
				if (content.equals(owner.context
						.getString(R.string.giving_out_sms))) {
					owner.smsProgress = owner.progressTotal;
					owner.showBackupProgress(15,
							R.string.giving_out_sms);
				}
				if (content.equals(owner.context.getString(R.string.giving_out_calllog))) {
					owner.callLogProgress = owner.progressTotal;
					owner.showBackupProgress(40,
							R.string.giving_out_calllog);
				}
				break;
			case 13:
				owner.showBackupProgress(99,
						R.string.sync_data_backup_data_to_space);
				break;
			case 37:
				// An error is reported only while a backup runs and arg2 is not 1; the dialog
				// shows obj as the reason.
				if (owner.backupRunning) {
					LogUtil.debug("get here");
					if (msg.arg2 != 1) {
						String reason = (String) msg.obj;
						LogUtil.errorWithTrace(new Exception(), " msg.obj "
								+ reason);
						LogUtil.debug("expression errors");
						CommonHelper.showConfirmDialog(owner.context, reason,
								R.string.backup_net_break,
								owner.dialogId, owner.dialogListener);
						owner.backupTask.cancel();
					}
				}
				break;
			case 31:
				// arg2 is stored as the contact size or as the SMS and call log size, depending on
				// which resource string obj equals.
				int fileLength = msg.arg2;
				if (msg.obj.equals(owner.context.getString(R.string.backuping_out_cotacts_to_jallaren))) {
					owner.contactBackupSize = msg.arg2;
				}
				if (msg.obj.equals(owner.context.getString(R.string.backuping_out_smscalllog_to_jallaren))) {
					owner.smsCallLogBackupSize = msg.arg2;
					owner.showBackupProgress(60,
							R.string.sync_data_backup_data_to_space);
				}

				LogUtil.debug("fileLength=" + fileLength);
				break;
			case 32:
				// Sizes above 2048 bytes show as whole kilobytes by shifting right 10 bits, e.g.
				// 3000 + 2000 = 5000 gives 4KB; 2048 or less stays in bytes, e.g. 1500B.
				if ((owner.smsCallLogBackupSize+owner.contactBackupSize) > 2048) {
					owner.backupSizeText = ((owner.smsCallLogBackupSize + owner.contactBackupSize) >> 10) + "KB";
				} else {
					owner.backupSizeText = (owner.smsCallLogBackupSize + owner.contactBackupSize) + "B";
				}

				owner.showBackupProgress(100,
						R.string.sync_data_backup_data_to_space);
				owner.handler.post(new BackupResultRunnable(this));

				Toast toast1 = Toast.makeText(
                        owner.context, R.string.sync_data_backup_succ,
                        Toast.LENGTH_SHORT);
				toast1.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, 100);
				toast1.show();

				AppConfig.defaultSubscription = 1;
				owner.onBackupFinished();
				Handler handler = SysContactsRecordDetail.syncInterface.getHandler();
				owner.fetchBackupInfo(handler);
				break;
			case 46:
				LogUtil.debug("uuuuuuuuuu");
				if (owner.backupTask != null) {
					owner.backupTask.runSync();
					owner.continueBackup();
				}

				break;
			case 35:
				// User cancellation toasts, ends the backup state and cancels the task if one
				// exists.
				Toast toast2 = Toast.makeText(owner.context, R.string.text_backup_cantact_cancel,
						Toast.LENGTH_SHORT);
				toast2.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, 100);
				toast2.show();
				owner.onBackupFinished();
				if (owner.backupTask != null) {
					owner.backupTask.cancel();
				}
				break;
			case 36:
				// After hiding the progress views and cancelling the task, message 10 goes to the
				// owner's handler; obj, a String, picks the dialog title: label_tip for the
				// no-exportable-contact reason, backup_net_break otherwise.
				if (owner.backupProgressView!=null) {
					owner.backupProgressView.setVisibility(View.GONE);
				}
				if (owner.backupStatusView!=null) {
					owner.backupStatusView.setVisibility(View.GONE);
				}
				owner.backupTask.cancel();
				CommonHelper.sendMessageWhat(owner.handler, 10);
				String reason = (String) msg.obj;
				if (reason.equals(owner
						.getString(R.string.text_error_no_exportable_contact))) {
					CommonHelper.showConfirmDialog(owner.context,
							reason, R.string.label_tip,
							owner.dialogId, owner.dialogListener);
				} else {
					CommonHelper.showConfirmDialog(owner.context,
							reason, R.string.backup_net_break,
							owner.dialogId, owner.dialogListener);
				}
				break;
			}
		}
	}

}
