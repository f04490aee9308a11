/*
 * Handles the negative button of SpamSMSClearActivity's clear dialog; unlike the OK and VIP
 * listeners it makes no refreshList call.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class SpamClearCancelListener implements DialogInterface.OnClickListener {
    final SpamSMSClearActivity activity;

    SpamClearCancelListener(SpamSMSClearActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog without refreshing the list.
        activity.closeDialog();
    }
}
