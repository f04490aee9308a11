/*
 * Cancel listener for one reminder in a chain: cancelling dismisses it and shows the item after
 * index, passing keepRunning on unchanged so the chain continues under the same flag.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

import java.util.Vector;

class ContinueOnCancelListener implements DialogInterface.OnCancelListener {
    final MoreActivity activity;
    final Vector items;
    final int index;
    final boolean keepRunning;

    ContinueOnCancelListener(MoreActivity activity, Vector items, int index,
            boolean keepRunning) {
        this.activity = activity;
        this.items = items;
        this.index = index;
        this.keepRunning = keepRunning;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.showRemindDialogThenNext(items, index + 1, keepRunning);
    }

}
