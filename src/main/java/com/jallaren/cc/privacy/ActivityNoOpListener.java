/*
 * Dialog button handler that does nothing when clicked; the dialog closes through the standard
 * button behaviour.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class ActivityNoOpListener implements DialogInterface.OnClickListener {
    final PrivacySetActivity activity;

    ActivityNoOpListener(PrivacySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
