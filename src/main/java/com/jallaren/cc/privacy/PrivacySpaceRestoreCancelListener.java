/*
 * Dialog click listener with an empty onClick; it only keeps the PrivacySpace it was given.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class PrivacySpaceRestoreCancelListener implements DialogInterface.OnClickListener {
    final PrivacySpace space;

    PrivacySpaceRestoreCancelListener(PrivacySpace space2) {
        this.space = space2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
