/*
 * Button handler that always finishes the activity, and calls finishPayTask only when no PayPal
 * URL is pending.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

class DismissOrFinishListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    DismissOrFinishListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // A pending URL flag is just cleared instead; both paths reset payPalPending before
        // finish.
        if (!activity.paypalUrlPending) {
            activity.finishPayTask();
        } else {
            activity.paypalUrlPending = false;
        }
        activity.payPalPending = false;
        activity.finish();
    }

}
