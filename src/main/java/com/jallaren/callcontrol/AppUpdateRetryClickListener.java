/*
 * Dialog button handler that dismisses its dialog and asks the activity to show the remind dialog
 * again for the next entry of a captured list.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

class AppUpdateRetryClickListener implements DialogInterface.OnClickListener {

    final AppUpdateActivity activity;
    final Vector list;
    final int index;
    final boolean flag;

    AppUpdateRetryClickListener(AppUpdateActivity activity, Vector list, int i, boolean flag) {
        this.activity = activity;
        this.list = list;
        this.index = i;
        this.flag = flag;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        // Moves on to index + 1 and passes the captured flag through unchanged.
        activity.showRemindDialogWithUpdate(list, index + 1, flag);
    }
}
