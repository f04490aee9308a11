/*
 * Dialog button listener that turns shake-to-connect on: it stores true, sets the connect-call
 * summary to on, then refreshes all preferences on the activity.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

import com.jallaren.callcontrol.R;

class ShakeConnectOnClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ShakeConnectOnClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.settings.setShakeConnectCall(true);
        activity.connectCallPref.setSummary(R.string.switch_on);
        activity.refreshPreferences();
    }
}
