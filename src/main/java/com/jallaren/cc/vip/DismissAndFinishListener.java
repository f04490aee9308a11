/*
 * Button handler that removes dialog 521 and finishes the activity; unlike several handlers here,
 * it does not call finishPayTask.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    DismissAndFinishListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.removeDialog(521);
        activity.finish();
    }

}
