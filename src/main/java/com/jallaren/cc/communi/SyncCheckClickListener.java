/*
 * Click handler that starts the owner's full backup only when AppConfig.defaultSubscription equals
 * 1. Any other value shows an is-syncing toast instead. Dialog 3003 is removed in both cases.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;

class SyncCheckClickListener implements DialogInterface.OnClickListener {
    final CommunicationRecords owner;

    SyncCheckClickListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Start backup thread
        if (AppConfig.defaultSubscription == 1) {
            owner.startBackupAll();
        } else {
            Toast.makeText(owner.context,
                    owner.context.getString(R.string.is_syncing_data),
                    Toast.LENGTH_SHORT).show();
        }

        owner.removeDialog(3003);
    }
}
