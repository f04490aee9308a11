/*
 * Dialog button listener that removes dialog 1100, which MoreMessageHandler shows in place of
 * dialog 1 on message 2323.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

class RemoveProgressDialogListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    RemoveProgressDialogListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(1100);
    }

}
