/*
 * Dialog button listener for PrivacySetActivity that takes no action when a button is pressed.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class PrivacySetEmptyClickListener implements DialogInterface.OnClickListener {

    final PrivacySetActivity activity;

    PrivacySetEmptyClickListener(PrivacySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
