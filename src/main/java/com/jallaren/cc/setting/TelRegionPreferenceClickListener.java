/*
 * Preference click listener that records event code 207 into the cleared pendingItems list through
 * the activity's database, then opens the TelRegion screen.
 */
package com.jallaren.cc.setting;

import android.content.Intent;
import android.preference.Preference;

import com.jallaren.callcontrol.TelRegion;

class TelRegionPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    TelRegionPreferenceClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        activity.pendingItems.clear();
        activity.database.addTimedEvent(207, activity.pendingItems);
        activity.startActivity(new Intent(activity, TelRegion.class));
        // Returning false, unlike AutoIPDialPreferenceClickListener, lets the preference go on
        // with its default click handling.
        return false;
    }

}
