/*
 * On any button of the hide confirmation dialog, checks the hide preference, shows the hint
 * summary and stores the hidden flag. The UI and the stored value change together.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

import com.jallaren.callcontrol.R;

class PrivacySetHideConfirmListener implements
        DialogInterface.OnClickListener {

    final PrivacySetActivity activity;

    PrivacySetHideConfirmListener(PrivacySetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.hidePrivateSpacePref.setChecked(true);
        activity.hidePrivateSpacePref.setSummary(R.string.privacy_hide_hint);
        // The stored flag is written after the preference UI. Skipping it would show the space as
        // hidden without saving it.
        activity.preferences.setIsHidePrivateSpace(true);

    }
}
