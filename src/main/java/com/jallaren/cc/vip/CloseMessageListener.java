/*
 * Button handler for dialog 501 that removes it, calls finishPayTask on the activity, then
 * finishes the activity. removeDialog drops the dialog instead of keeping it for the next
 * showDialog.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

class CloseMessageListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    CloseMessageListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.removeDialog(501);
        activity.finishPayTask();
        activity.finish();
    }

}
