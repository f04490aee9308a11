/*
 * Builds a backup success summary from the list activity's counters, then saves the contact count
 * and the last SMS and call log backup times to the activity's preferences. It reads all of its
 * values from fields that the activity and ContactExportThread hold.
 */
package com.jallaren.cc.contacts;

import com.jallaren.callcontrol.R;
import com.jallaren.cloud.contact.ContactExportThread;

class BackupResultRunnable implements Runnable {
    final ContactsListActivity activity;

    BackupResultRunnable(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each category line is added only for a nonzero count. Example: 12 contacts and 0 SMS
        // give the hint plus the contact line alone. The traffic line is added whenever
        // fileSizeText is not null.
        StringBuilder builder = new StringBuilder(this.activity.context.getString(R.string.text_backup_contact_to_network_succ_result_hint));
        if (this.activity.mobileProgress != 0) {
            builder.append(this.activity.context.getString(R.string.text_backup_contact_to_network_succ_result_contact, this.activity.mobileProgress));
        }

        if (this.activity.gmailProgress != 0) {
            builder.append(this.activity.context.getString(R.string.text_backup_contact_to_network_succ_result_contact_gmail, this.activity.gmailProgress));
        }

        if (this.activity.othersProgress != 0) {
            builder.append(this.activity.context.getString(R.string.text_backup_contact_to_network_succ_result_contact_others, this.activity.othersProgress));
        }

        if (this.activity.simProgress != 0) {
            builder.append(this.activity.context.getString(R.string.text_backup_contact_to_network_succ_result_contact_sim, this.activity.simProgress));
        }

        // otherBackupCount fills the SMS line.
        if (this.activity.otherBackupCount != 0) {
            builder.append(this.activity.context.getString(R.string.text_backup_contact_to_network_succ_result_sms, this.activity.otherBackupCount));
        }

        // otherRestoreCount fills the call log line.
        if (this.activity.otherRestoreCount != 0) {
            builder.append(this.activity.context.getString(R.string.text_backup_contact_to_network_succ_result_calllog, this.activity.otherRestoreCount));
        }

        if (this.activity.blackListCount != 0) {
            builder.append(this.activity.context.getString(R.string.text_backup_contact_to_network_succ_result_black, this.activity.blackListCount));
        }

        if (this.activity.whiteListCount != 0) {
            builder.append(this.activity.context.getString(R.string.text_backup_contact_to_network_succ_result_white, this.activity.whiteListCount));
        }

        if (this.activity.fileSizeText != null) {
            builder.append(this.activity.context.getString(R.string.text_backup_contact_to_network_succ_result_traffic, this.activity.fileSizeText));
        }

        // The saved contact count is mobileProgress alone; the gmail, others and SIM counts are
        // not added to it.
        this.activity.preferences.setContactBackupCount(this.activity.mobileProgress);
        // A zero time is never written, so the stored SMS date keeps its earlier value; the call
        // log date below follows the same rule.
        if (ContactExportThread.lastSmsBackupTime != 0L) {
            this.activity.preferences.setSmsLastDate(ContactExportThread.lastSmsBackupTime);
        }

        if (ContactExportThread.lastCallLogBackupTime != 0L) {
            this.activity.preferences.setCallLogLastDate(ContactExportThread.lastCallLogBackupTime);
        }

    }
}
