/*
 * Button handler that either moves on to dialog 505 or finishes the activity, depending on the
 * static payPending flag.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

class FirstTimeDialogListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    FirstTimeDialogListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        if (VipActivity.payPending) {
            activity.showDialog(505);
            // The flag is cleared after use, so a later click with no new pending pay finishes
            // instead.
            VipActivity.payPending = false;
        } else {
            activity.finish();
        }
    }

}
