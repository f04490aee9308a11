/*
 * Button handler that removes dialog 1000 and then finishes the activity, without calling
 * finishPayTask.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    ExitDialogListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(1000);
        activity.finish();
    }

}
