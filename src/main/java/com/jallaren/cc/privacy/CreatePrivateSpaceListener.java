/*
 * Preference click handler for creating a private space: it logs the click and either asks for
 * confirmation or opens the keypad activity.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.preference.Preference;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.UserDataManager;

class CreatePrivateSpaceListener implements Preference.OnPreferenceClickListener {

    final PrivacySetActivity activity;

    CreatePrivateSpaceListener(PrivacySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        UserDataManager.logEvent(activity, 722, new Object[0]);
        // At new-user level 32 it logs event 1000 with 1, sets pendingLevel to 3 and shows confirm
        // dialog 14 instead of starting setup.
        if (activity.preferences.getNewUserLevel() == 32) {
            UserDataManager.logEvent(activity, 1000, 1);
            activity.pendingLevel = 3;
            activity.showConfirmDialog(14,
                    activity.getString(R.string.create_private_title),
                    activity.getString(R.string.create_private_message));
        } else {
            // Every other level starts KeyBoard directly at step 5.
            activity.startActivity(new Intent(activity, KeyBoard.class)
                    .putExtra(KeyBoard.EXTRA_CURRENT_STEP, 5));
        }

        return true;
    }
}
