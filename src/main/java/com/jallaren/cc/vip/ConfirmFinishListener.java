/*
 * Button handler that calls goToFeedBack on the activity first and only then finishes the
 * activity.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

class ConfirmFinishListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    ConfirmFinishListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.goToFeedBack();
        activity.finish();
    }

}
