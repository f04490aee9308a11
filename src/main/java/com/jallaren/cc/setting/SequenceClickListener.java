/*
 * Dialog button listener that chains reminder dialogs: each click dismisses the current one and
 * asks MoreActivity to show the item at index + 1 of the same vector, passing the blackToWhite
 * flag through unchanged.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

import java.util.Vector;

class SequenceClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;
    final Vector items;
    final int index;
    final boolean flag;

    SequenceClickListener(MoreActivity activity, Vector vector,
            int num, boolean blackToWhite) {
        this.activity = activity;
        items = vector;
        index = num;
        flag = blackToWhite;
    }
    
    /**
     * Dismisses the dialog and moves on to the next item.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.showRemindDialogThenNext(items, index + 1, flag);
    }
}
