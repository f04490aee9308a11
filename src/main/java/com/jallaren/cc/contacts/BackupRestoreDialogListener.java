/*
 * On the dialog's confirm button, reads which radio button is checked and starts a network backup
 * or a restore. Merge and replace each store their mode number in pendingRestoreMode before
 * passing the same number to clickNetRestore2.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;

class BackupRestoreDialogListener implements DialogInterface.OnClickListener {
    final ContactsListActivity activity;
    final RadioGroup group;

    BackupRestoreDialogListener(ContactsListActivity activity, RadioGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(this.group.getCheckedRadioButtonId()) {
            case R.id.backup_contacts_to_jallaren:
                LogUtil.debug("do_backup");
                this.activity.clickNetworkBackup2();
                break;
            case R.id.restore_merge_exsit:
                LogUtil.debug("do_restore");
                // Merge uses mode 2 and replace uses mode 3, and the field is set first so it
                // already holds the mode while clickNetRestore2 runs.
                this.activity.pendingRestoreMode = 2;
                this.activity.clickNetRestore2(2);
                break;
            case R.id.restore_replace_exsit:
                this.activity.pendingRestoreMode = 3;
                this.activity.clickNetRestore2(3);
                break;
            // When no button is checked, getCheckedRadioButtonId returns -1, which lands here, so
            // confirming does nothing.
            default:
                break;
        }

    }
}
