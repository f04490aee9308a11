/*
 * Preference click listener that makes the settings screen show its conversation choice, and
 * returns true so the click counts as handled.
 */
package com.jallaren.cc.setting;

import android.preference.Preference;

class ActivityPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    ActivityPreferenceClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        activity.showConversationChoice();
        return true;
    }

}
