/*
 * Click handler that only removes dialog 3 from its SysContactsRecordDetail and takes no other
 * action.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final SysContactsRecordDetail activity;

    DismissDialogClickListener(SysContactsRecordDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(3);
    }
}
