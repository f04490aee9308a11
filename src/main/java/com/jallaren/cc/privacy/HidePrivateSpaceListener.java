/*
 * Preference click handler for hiding the private space. It logs event 723 with the hide type and
 * resets the preference to unchecked with the "not hidden" hint before deciding what to do.
 */
package com.jallaren.cc.privacy;

import android.preference.Preference;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.UserDataManager;

class HidePrivateSpaceListener implements Preference.OnPreferenceClickListener {
    final int hideType;
    final PrivacySetActivity activity;

    HidePrivateSpaceListener(PrivacySetActivity activity, int hideType) {
        this.activity = activity;
        this.hideType = hideType;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        UserDataManager.logEvent(activity, 723, hideType);
        // The reset happens first, so the toggle never shows "hidden" until a later step sets it.
        activity.hidePrivateSpacePref.setSummary(R.string.privacy_not_hide_hint);
        activity.hidePrivateSpacePref.setChecked(false);

        // At level 32 it sets the static userByForWhat to 2, logs event 1000, records pendingLevel
        // 2 and shows confirm dialog 12.
        if (activity.preferences.getNewUserLevel() == 32) {
            Preferences.userByForWhat = 2;
            UserDataManager.logEvent(activity, 1000, 0);
            activity.pendingLevel = 2;
            activity.showConfirmDialog(12,
                    activity.getString(R.string.hide_privatespace_title),
                    activity.getString(R.string.hide_privatespace_message));

        } else {
            // If the space is not yet hidden, dialog 2 handles hiding it; if it is already hidden,
            // the flag is cleared here with no dialog.
            if (!activity.preferences.getIsHidePrivateSpace()) {
                activity.showDialog(2);
            } else {
                activity.preferences.setIsHidePrivateSpace(false);
            }
        }

        return true;
    }
}
