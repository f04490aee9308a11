package com.jallaren.cc.communi;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallaren.callcontrol.R;
import com.jallaren.cloud.contact.ContactExportThread;

/**
 * Builds the backup result text and stores the backup times.
 */
class BackupResultRunnable implements Runnable {
    final SysContactsRecordDetail owner;

    BackupResultRunnable(DetailMessageHandler handler) {
        this.owner = handler.owner;
    }

    @Override
    public void run() {
        // The success hint always comes first. Each part below is appended only when it has a
        // value.
        StringBuilder back = new StringBuilder(
                owner.context
                        .getString(R.string.text_backup_contact_to_network_succ_result_hint));

        // A zero count leaves out that line of the result.
        if (owner.smsProgress != 0) {
            // back up SMS succeed
            String hint = owner.context
                    .getString(
                            R.string.text_backup_contact_to_network_succ_result_sms,
                            owner.smsProgress);

            back.append(hint);
        }
        if (owner.callLogProgress != 0) {
            String hint = owner.context
                    .getString(
                            R.string.text_backup_contact_to_network_succ_result_calllog,
                            owner.callLogProgress);
            back.append(hint);
        }
        // A null size text leaves out the traffic line.
        if (null != owner.backupSizeText) {
            String hint = owner.context
                    .getString(
                            R.string.text_backup_contact_to_network_succ_result_traffic,
                            owner.backupSizeText);
            back.append(hint);
        }

        // Save sms backup time.
        if (0 != ContactExportThread.lastSmsBackupTime) {
            owner.settings
                    .setSmsLastDate(ContactExportThread.lastSmsBackupTime);
        }
        if (0 != ContactExportThread.lastCallLogBackupTime) {
            owner.settings
                    .setCallLogLastDate(ContactExportThread.lastCallLogBackupTime);
        }

        // Sync times are saved under the session key, in separate "smsDate" and "callDate"
        // preference files. commit writes before run returns.
        if (0 != ContactExportThread.smsSyncTime) {
            SharedPreferences smsPref = owner.context
                    .getSharedPreferences("smsDate", Context.MODE_PRIVATE);
            SharedPreferences.Editor smsEditor = smsPref.edit();
            smsEditor.putLong(ContactExportThread.sessionKey, ContactExportThread.smsSyncTime);
            smsEditor.commit();
        }

        // This block must stay after the SMS block, because the session key is cleared here.
        if (0 != ContactExportThread.callLogSyncTime) {
            SharedPreferences callPref = owner.context.getSharedPreferences(
                    "callDate", Context.MODE_PRIVATE);
            SharedPreferences.Editor callEditor = callPref.edit();
            callEditor.putLong(ContactExportThread.sessionKey,
                    ContactExportThread.callLogSyncTime);

            callEditor.commit();

            // The key is cleared on both branches, so it is always null once run finishes.
            ContactExportThread.sessionKey = null;
        } else {
            ContactExportThread.sessionKey = null;
        }
    }

}
