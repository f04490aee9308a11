/*
 * Opens the shake test: the dialog is built, kept in activity.dialog and shown, and only then does
 * the shake detector start listening; ShakeTestResultListener stops it again on a detected shake.
 */
package com.jallaren.cc.setting;

import android.preference.Preference;

class ShowSettingDialogPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    ShowSettingDialogPreferenceClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        activity.dialog = activity.createShakeTestDialog(activity);
        activity.dialog.show();
        
        activity.shakeDetector.startListening();
        return true;
    }

}
