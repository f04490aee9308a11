/*
 * Handles the OK button of SpamSMSClearActivity's clear dialog by calling refreshList and then
 * closeDialog on the activity.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class SpamClearOkListener implements DialogInterface.OnClickListener {
    final SpamSMSClearActivity activity;

    SpamClearOkListener(SpamSMSClearActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The list is refreshed before the dialog closes.
        activity.refreshList();
        activity.closeDialog();
    }
}
