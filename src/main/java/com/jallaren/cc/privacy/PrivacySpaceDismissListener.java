/*
 * Dismiss listener for a PrivacyPasswordFragment dialog. It reads the host's dismissed flag, and
 * neither outcome takes any further action.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class PrivacySpaceDismissListener implements
        DialogInterface.OnDismissListener {

    final PrivacyPasswordFragment host;

    PrivacySpaceDismissListener(PrivacyPasswordFragment host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (host.dismissed) {
            // Do Nothing
        } else {
        }
    }
}
