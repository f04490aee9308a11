/*
 * Button handler that just finishes the activity, with no removeDialog or finishPayTask call
 * before it.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    FinishActivityListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.finish();
    }

}
