/*
 * Preference that diverts its click to a confirmation dialog when the new-user level is 32, and
 * otherwise opens its normal edit dialog.
 */
package com.jallaren.cc.privacy;

import android.content.Context;
import android.preference.EditTextPreference;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.UserDataManager;

class ChangePrivateSpacePreference extends EditTextPreference {
    final PrivacySetActivity activity;

    ChangePrivateSpacePreference(PrivacySetActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onClick() {
        UserDataManager.logEvent(activity, 724, new Object[0]);
        // At level 32 it logs event 1000 with 0 and records pendingLevel 2, which
        // VipIntroduceListener later forwards. It then shows dialog 12 instead of the edit dialog.
        if (activity.preferences.getNewUserLevel() == 32) {
            UserDataManager.logEvent(activity, 1000, 0);
            activity.pendingLevel = 2;
            activity.showConfirmDialog(12,
                    activity.getString(R.string.change_privatespace_title),
                    activity.getString(R.string.change_privatespace_message));
        } else {
            // Any other level falls through to EditTextPreference's own click, which opens the
            // text entry dialog.
            super.onClick();
        }
    }
}
