/*
 * Dialog button handler that takes no action, so pressing the button only lets the dialog close.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class ActivityCancelListener implements DialogInterface.OnClickListener {
    final PrivacySetActivity activity;

    ActivityCancelListener(PrivacySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
