/*
 * Button handler that replaces dialog 518 with 520, then either starts a status check or advances
 * vipTransaction.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

class RetryPurchaseListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    RetryPurchaseListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.removeDialog(518);
        activity.showDialog(520);
        // Either pending flag selects the status check. handlePayPending is cleared here, while
        // paypalUrlPending is left set.
        if (activity.paypalUrlPending || activity.handlePayPending) {
            if (activity.handlePayPending) {
                activity.handlePayPending = false;
            }
            activity.startStatusCheck();
        } else {
            activity.vipTransaction.next();
        }
    }

}
