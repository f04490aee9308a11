/*
 * Opens the KeyBoard activity at a step chosen by whether a password exists. Step 10 is used when
 * the store holds one or the preferences contain "private_password", and step 2 otherwise.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for private space login button - launches keypad activity.
 */
class PrivacySpacePasswordClickListener implements View.OnClickListener {

    final PrivacyPasswordFragment host;

    PrivacySpacePasswordClickListener(PrivacyPasswordFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.activity, KeyBoard.class);
        if (host.passwordStore.hasPassword()
                || host.privacyPreferences.containskey("private_password")) {
            intent.putExtra(PrivacyPasswordFragment.currentStepKey, 10);
        } else {
            intent.putExtra(PrivacyPasswordFragment.currentStepKey, 2);
        }
        // The activity is started from host.activity, so its result returns to that activity's
        // onActivityResult under code 99, not to the fragment.
        host.activity.startActivityForResult(intent, 99);
    }
}
