package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * Cancel button and cancel of the province list: the mode goes back to 2 (off), the city code is
 * cleared and the activity closes.
 */
class AutoIpDialSetCancelListener implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {
    final AutoIpDialSetActivity activity;

    AutoIpDialSetCancelListener(AutoIpDialSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        onCancel(dialog);
    }

    public void onCancel(DialogInterface dialog) {
        activity.preferences.setAutoIPDialMode(2);
        activity.preferences.setLocalCityCode(null);
        dialog.dismiss();
        activity.finish();
    }
}
