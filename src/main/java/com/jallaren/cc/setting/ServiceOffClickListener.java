/*
 * Dialog button listener that switches the service off: it stores false, unchecks the checkbox
 * preference with the off summary, and sends message 1 when the activity has a handler.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import com.jallaren.callcontrol.R;

class ServiceOffClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    final CheckBoxPreference preference;

    ServiceOffClickListener(SettingActivity activity, CheckBoxPreference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.settings.setServiceOnOff(false);
        preference.setChecked(false);
        preference.setSummary(R.string.service_on_off_summary_off);
        // Message 1 is the code SettingMessageHandler answers with refreshPreferences.
        if(null != activity.handler)
            activity.handler.sendMessage(activity.handler.obtainMessage(1));
    }

}
