/*
 * Preference click handler that logs event 725 and then opens dialog 5 of the settings activity;
 * returning true marks the click as handled.
 */
package com.jallaren.cc.privacy;

import android.preference.Preference;

import com.jallaren.cc.db.UserDataManager;

class PrivateSpaceDialogListener implements Preference.OnPreferenceClickListener {
    final PrivacySetActivity activity;

    PrivateSpaceDialogListener(PrivacySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        UserDataManager.logEvent(activity, 725, new Object[0]);
        activity.showDialog(5);
        return true;
    }
}
