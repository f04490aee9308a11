/*
 * Cancel listener for one step of a reminder chain: cancelling dismisses the dialog and asks
 * showRemindDialog for the item at index + 1, the same path NextStepClickListener takes on a
 * button press.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

import java.util.Vector;

class NextStepCancelListener implements DialogInterface.OnCancelListener {
    final MoreActivity activity;
    final Vector items;
    final int index;

    NextStepCancelListener(MoreActivity activity, Vector items, int index) {
        this.activity = activity;
        this.items = items;
        this.index = index;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.showRemindDialog(items, index + 1);
    }

}
