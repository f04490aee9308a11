/*
 * Handles the backup button. While ControlService.backupStarted is set, it only shows a toast
 * saying a backup is already running; otherwise it passes control to the list activity's
 * judgeLogin.
 */
package com.jallaren.cc.contacts;

import android.view.View;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.service.ControlService;

class BackupClickListener implements View.OnClickListener {
    final ContactsListActivity activity;

    BackupClickListener(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ControlService.backupStarted) {
            String message = this.activity.activity.getString(R.string.doing_auto_backup);
            Toast.makeText(this.activity.activity, message, Toast.LENGTH_SHORT).show();
        } else {
            this.activity.judgeLogin();
        }

    }
}
