/*
 * Button handler that calls finishPayTask, finishes the activity, then writes a debug trace tagged
 * DIALOG_WAITING_VIP.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

import com.jallaren.LogUtil;

class WaitingVipListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    WaitingVipListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.finishPayTask();
        activity.finish();
        // This runs after finish, which only schedules the close.
        LogUtil.debugWithTrace(new Exception(), "DIALOG_WAITING_VIP");
    }

}
