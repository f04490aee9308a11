/*
 * Button listener for one reminder dialog: it dismisses the dialog and calls showRemindDialog with
 * index + 1, so a press at index 2 asks for index 3 of the same Vector.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

import java.util.Vector;

class NextStepClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;
    final Vector items;
    final int index;

    NextStepClickListener(MoreActivity activity, Vector items, int index) {
        this.activity = activity;
        this.items = items;
        this.index = index;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showRemindDialog(items, index + 1);
    }

}
