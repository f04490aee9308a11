/*
 * Button handler that only removes dialog 522; the activity stays open and finishPayTask is not
 * called.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    DismissDialogListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.removeDialog(522);
    }

}
