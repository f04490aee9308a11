/*
 * Preference click handler that logs event 726 and opens dialog 6; returning true marks the click
 * as handled.
 */
package com.jallaren.cc.privacy;

import android.preference.Preference;

import com.jallaren.cc.db.UserDataManager;

class PrivacyDialogOpenListener implements Preference.OnPreferenceClickListener {
    final PrivacySetActivity activity;

    PrivacyDialogOpenListener(PrivacySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        UserDataManager.logEvent(activity, 726, new Object[0]);
        activity.showDialog(6);
        return true;
    }
}
