/*
 * Handles a preference click by recording event code 206 through the activity's database into its
 * pendingItems list, then opening the AutoIPDial screen.
 */
package com.jallaren.cc.setting;

import android.content.Intent;
import android.preference.Preference;

import com.jallaren.callcontrol.AutoIPDial;

class AutoIPDialPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    AutoIPDialPreferenceClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The shared pendingItems list is emptied first, so addTimedEvent starts from an empty
        // list on every click.
        activity.pendingItems.clear();
        activity.database.addTimedEvent(206, activity.pendingItems);
        activity.startActivity(new Intent(activity, AutoIPDial.class));
        return true;
    }

}
