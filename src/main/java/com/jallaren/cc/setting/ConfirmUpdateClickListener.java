/*
 * Confirms dialog 11 by removing it. If the update info carries message values, they go through
 * the reminder chain via collectAdMessages. Otherwise the network manager moves to its next step
 * and dialog 1 is shown.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

class ConfirmUpdateClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    ConfirmUpdateClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(11);
        // A null values list and an empty one both take the else branch.
        if (null != activity.updateInfo.values && activity.updateInfo.values.size() > 0) {
            activity.showRemindDialogThenNext(activity.collectAdMessages(), 0, true);
        } else {
            activity.netManager.next();
            activity.showDialog(1);
        }
    }
}
