/*
 * Click handler that removes dialog 3003, the same dialog SyncCheckClickListener removes. This
 * path starts no backup.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final CommunicationRecords owner;

    ConfirmCancelListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.removeDialog(3003);
    }
}
