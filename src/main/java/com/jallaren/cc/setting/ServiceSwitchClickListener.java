package com.jallaren.cc.setting;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.jallaren.callcontrol.R;

class ServiceSwitchClickListener implements
Preference.OnPreferenceClickListener {
final SettingActivity activity;

ServiceSwitchClickListener(SettingActivity activity) {
    this.activity = activity;
}

/**
 * turn the service on when the box gets checked, otherwise keep it checked
 * and show the service off warning dialog
 */
@Override
public boolean onPreferenceClick(Preference preference) {
    CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
    if (checkBoxPreference.isChecked()) {
        activity.settings.setServiceOnOff(true);
        checkBoxPreference.setSummary(R.string.service_on_off_summary_on);
    } else {
        checkBoxPreference.setChecked(true);
        activity.showServiceOffWarning(checkBoxPreference);
    }
    return true;
}
}
