package com.jallaren.cc.privacy;

import android.view.View;

/**
 * Listener bound to cancel button inside the password confirmation dialog of PrivacySet.
 */
class PrivacySetDialogCancelListener implements View.OnClickListener {

    final PrivacySetActivity activity;

    PrivacySetDialogCancelListener(PrivacySetActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes dialog 4, the same id the confirm listener removes on success, so the next
     * showDialog(4) builds it again.
     */
    @Override
    public void onClick(View v) {
        activity.removeDialog(4);
    }
}
