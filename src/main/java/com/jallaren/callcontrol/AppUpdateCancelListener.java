/*
 * When its dialog's button is clicked, removes managed dialog 5, cancels the pending update
 * through the static updateChecker using pendingId, and then finishes the update on the activity.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class AppUpdateCancelListener implements DialogInterface.OnClickListener {
    final AppUpdateActivity activity;

    AppUpdateCancelListener(AppUpdateActivity appUpdateActivity) {
        activity = appUpdateActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.removeDialog(5);
        AppUpdateActivity.updateChecker.cancel(activity.pendingId);
        activity.finishUpdate();
    }
}
