/*
 * Preference click listener that builds the sign dialog with a null handler and shows it,
 * returning true so the click counts as handled.
 */
package com.jallaren.cc.setting;

import android.app.AlertDialog;
import android.preference.Preference;

class ShowDialogPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    ShowDialogPreferenceClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        AlertDialog dialog = SettingActivity.buildSignDialog(activity, null);
        dialog.show();
        return true;
    }

}
