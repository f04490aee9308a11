/*
 * Defers the update: stores type 2, clears the client-remind flag, cancels the pending request,
 * stops any running progress thread, removes dialog 4, and hands over to handleSoftUpdate.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

class UpdateDeferClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    UpdateDeferClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.preferences.setAutoUpdateSoftwareType(2);

        if (activity.preferences.getIsClientRemindAppUpdate()) {
            activity.preferences.setIsClientRemindAppUpdate(false);
        }
        activity.netManager.cancel(activity.lastUpdateTime);
        // updateState stays null until MoreMessageHandler receives a count of 0, hence the check.
        if (activity.updateState != null) {
            activity.updateState.setStopped(true);
        }
        activity.removeDialog(4);
        activity.handleSoftUpdate();
    }
}
