package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class OptionDialogListener implements DialogInterface.OnClickListener {
    final ContactSyncInterface owner;

    OptionDialogListener(ContactSyncInterface contactSync) {
        this.owner = contactSync;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // pendingCount is set before startRestore with the same value, 16.
        this.owner.pendingCount = 16;
        this.owner.startRestore(16);
    }
}
