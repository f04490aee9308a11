/*
 * Dialog button listener that sets the More screen's result to RESULT_CANCELED; it does not finish
 * the activity itself.
 */
package com.jallaren.cc.setting;

import android.app.Activity;
import android.content.DialogInterface;

class CancelResultClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;
    
    CancelResultClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_CANCELED);
    }
}
