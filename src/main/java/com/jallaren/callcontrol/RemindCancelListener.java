/*
 * When a reminder dialog is cancelled, dismisses it and has the manager show the item after index,
 * so cancelling steps through the items just as confirming does.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

class RemindCancelListener implements DialogInterface.OnCancelListener {
    final MyManager manager;
    final Vector items;
    final int index;

    RemindCancelListener(MyManager manager, Vector items, int index) {
        this.manager = manager;
        this.items = items;
        this.index = index;
    }

    public void onCancel(DialogInterface dialoginterface) {
        dialoginterface.dismiss();
        manager.showRemindDialog(items, index + 1);
    }
}
