/*
 * Dialog button listener that switches auto-run off: it clears the stored setting, unchecks the
 * checkbox preference and gives it the off summary, then asks the activity's handler to refresh.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import com.jallaren.callcontrol.R;

class AutoRunOffClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    final CheckBoxPreference preference;

    AutoRunOffClickListener(SettingActivity activity, CheckBoxPreference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.settings.setAutoRun(false);
        preference.setChecked(false);
        preference.setSummary(R.string.switch_off);
        // What 1 is the code that SettingMessageHandler answers with refreshPreferences; when the
        // activity has no handler, no refresh is requested.
        if(null != activity.handler)
            activity.handler.sendMessage(activity.handler.obtainMessage(1));
    }
}
