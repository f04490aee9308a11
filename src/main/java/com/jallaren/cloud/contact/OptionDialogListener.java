/*
 * Dialog button handler that ignores which button was pressed and starts a restore with the value
 * 16.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class OptionDialogListener implements DialogInterface.OnClickListener {
    final ContactSyncInterface owner;

    OptionDialogListener(ContactSyncInterface contactSync) {
        this.owner = contactSync;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // progressCount is set before startRestore with the same value, 16.
        this.owner.progressCount = 16;
        this.owner.startRestore(16);
    }
}
