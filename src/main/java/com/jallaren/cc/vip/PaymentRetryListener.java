/*
 * Button handler that removes dialog 503, calls finishPayTask, finishes the activity and logs
 * event 1003 with no arguments.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

import com.jallaren.cc.db.UserDataManager;

class PaymentRetryListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    PaymentRetryListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(503);
        activity.finishPayTask();
        activity.finish();
        // finish only schedules the close, so the activity still serves as the context here.
        UserDataManager.logEvent(activity, 1003, new Object[0]);
    }

}
