package com.jallaren.cloud.contact;

import android.content.DialogInterface;

/**
 * Empty handler: the click changes no state.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final ContactSyncInterface owner;

    DismissDialogListener2(ContactSyncInterface contactSync) {
        this.owner = contactSync;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
