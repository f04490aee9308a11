/*
 * When dialog 10 is cancelled, it is removed from the activity's managed dialogs, so the next
 * showDialog(10) builds it anew.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class PrivacySpaceCancelListener implements DialogInterface.OnCancelListener {

    final PrivacySpace space;

    PrivacySpaceCancelListener(PrivacySpace space) {
         this.space = space;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        space.removeDialog(10);
    }
}
