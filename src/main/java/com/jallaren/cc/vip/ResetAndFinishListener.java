/*
 * Button handler that calls finishPayTask and then finishes the activity, with no removeDialog
 * call first.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

class ResetAndFinishListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    ResetAndFinishListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finishPayTask();
        activity.finish();
    }

}
