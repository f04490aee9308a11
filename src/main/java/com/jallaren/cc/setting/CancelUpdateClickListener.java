/*
 * On cancel, stores auto-update type 2, cancels the network request identified by lastUpdateTime,
 * logs with a stack trace, and then lets handleSoftUpdate continue.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

import com.jallaren.LogUtil;

class CancelUpdateClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    CancelUpdateClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.preferences.setAutoUpdateSoftwareType(2);
        activity.netManager.cancel(activity.lastUpdateTime);
        LogUtil.errorWithTrace(new Exception(), " Cancel ");
        activity.handleSoftUpdate();
    }

}
