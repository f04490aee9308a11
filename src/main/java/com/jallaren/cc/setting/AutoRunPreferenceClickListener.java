/*
 * Reacts to clicks on the auto-run checkbox: turning it on is saved at once, while turning it off
 * is held back behind the boot warning.
 */
package com.jallaren.cc.setting;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.jallaren.callcontrol.R;

class AutoRunPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    AutoRunPreferenceClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        CheckBoxPreference temp = (CheckBoxPreference)preference;
        // The box has already toggled when this runs, so unchecked means an attempt to switch off;
        // it is set back to checked and the warning is shown instead.
        if(temp.isChecked()) {
            activity.settings.setAutoRun(true);
            temp.setSummary(R.string.switch_on);
        } else {
            temp.setChecked(true);
            activity.showStartFromBootWarning(temp);
        }
        return true;
    }

}
