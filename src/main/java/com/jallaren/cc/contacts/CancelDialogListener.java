/*
 * Passes a dialog button click to the list activity, which restores its sync data layout through
 * setSyncDataLayout2.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ContactsListActivity activity;

    CancelDialogListener(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.setSyncDataLayout2();
    }
}
