/*
 * Removes dialog 11, stores auto-update type 2, cancels the request identified by lastUpdateTime,
 * and then lets handleSoftUpdate take over.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

class UpdateNowClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    UpdateNowClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(11);
        activity.preferences.setAutoUpdateSoftwareType(2);
        activity.netManager.cancel(activity.lastUpdateTime);
        activity.handleSoftUpdate();
    }
}
