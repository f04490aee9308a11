/*
 * Dialog button listener that turns shake-to-connect off: it stores false, sets the connect-call
 * summary to off, then refreshes all preferences on the activity.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

import com.jallaren.callcontrol.R;

class ShakeConnectOffClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ShakeConnectOffClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.settings.setShakeConnectCall(false);
        activity.connectCallPref.setSummary(R.string.switch_off);
        activity.refreshPreferences();
    }
}
