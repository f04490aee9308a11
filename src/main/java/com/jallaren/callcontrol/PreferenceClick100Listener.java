package com.jallaren.callcontrol;

import android.preference.Preference;

/**
 * Opens the time picker with id 100 when the preference is tapped. Returning true marks the click
 * as handled, so no default action runs.
 */
class PreferenceClick100Listener implements Preference.OnPreferenceClickListener {
    final RegularTimeInterception interception;
    PreferenceClick100Listener(RegularTimeInterception interception) {
        this.interception = interception;
    }
    public boolean onPreferenceClick(Preference preference) {
        interception.showTimePicker(100);
        return true;
    }
}
