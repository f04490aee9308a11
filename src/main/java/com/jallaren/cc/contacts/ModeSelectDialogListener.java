/*
 * On a dialog click, sets operationMode to 16, starts the restore with that same mode, and then
 * dismisses welcomeDialog, which must not be null here.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;

class ModeSelectDialogListener implements DialogInterface.OnClickListener {
    final ContactsListActivity activity;

    ModeSelectDialogListener(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.operationMode = 16;
        this.activity.startRealRestore2(16);
        this.activity.welcomeDialog.dismiss();
    }
}
