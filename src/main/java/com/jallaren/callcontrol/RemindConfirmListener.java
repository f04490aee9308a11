/*
 * On the reminder dialog's button, dismisses it and has the manager show items at index + 1,
 * stepping through the reminder list one dialog at a time.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

class RemindConfirmListener implements DialogInterface.OnClickListener {
    final MyManager manager;
    final Vector items;
    final int index;

    RemindConfirmListener(MyManager manager, Vector items, int index) {
        this.manager = manager;
        this.items = items;
        this.index = index;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        manager.showRemindDialog(items, index + 1);
    }
}
