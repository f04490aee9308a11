/*
 * Dismisses the list activity's errorDialog and then restores the sync data layout; errorDialog
 * must not be null here, or dismiss throws.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ContactsListActivity activity;

    ConfirmDialogListener(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.errorDialog.dismiss();
        this.activity.setSyncDataLayout2();
    }
}
