/*
 * Handles a tap on the private space switch. When the filter is off, a user at new-user level 32
 * gets the upgrade dialog, 11, and the switch stays off. Any other user has the filter turned on
 * and the button redrawn. When the filter is already on, the tap opens PrivacySetActivity.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.view.View;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.UserDataManager;

/**
 * Click listener for the privacy space switch; either enables filtering or opens the settings activity.
 */
class PrivacySpaceSwitchClickListener implements View.OnClickListener {

    final PrivacySpace space;

    PrivacySpaceSwitchClickListener(PrivacySpace space) {
        this.space = space;
    }

    private void launchIntent(Intent intent) {
        space.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Event 705 is logged on every click, and the idleTimer popup is dismissed if it exists.
        UserDataManager.logEvent(space, 705);

        if (space.idleTimer != null) {
            space.idleTimer.dismiss();
        }

        if (!space.prefs.getPrivateSmsFilterSwitch()) {
            if (space.prefs.getNewUserLevel() == 32) {
                // The static userByForWhat flag and newUserMode are set before the dialog is
                // shown, so code reached through dialog 11 can see why it was opened.
                Preferences.userByForWhat = 1;
                UserDataManager.logEvent(space,
                        1000, new Object[] { 0 });
                space.newUserMode = 1;
                space.showConfirmDialog(11,
                        space.getString(R.string.open_private_space_dialog_title),
                        space.getString(R.string.privacy_space_benifit),
                        space.getString(R.string.update_to_member));
            } else {
                // The saved preference and the button background change together, so the switch's
                // look matches the stored state.
                space.prefs.setPrivateSmsFilterSwitch(true);
                space.spaceSwitchButton
                        .setBackgroundResource(R.drawable.private_space_on_selector);
            }
        } else {
            launchIntent(new Intent(space, PrivacySetActivity.class));
        }
    }
}
