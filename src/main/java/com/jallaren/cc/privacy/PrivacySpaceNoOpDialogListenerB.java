/*
 * Dialog click listener that holds a PrivacySpace but does nothing when clicked, so its button
 * adds no action.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class PrivacySpaceNoOpDialogListenerB implements DialogInterface.OnClickListener {
    final PrivacySpace space;

    PrivacySpaceNoOpDialogListenerB(PrivacySpace paramPrivacySpace) {
        this.space = paramPrivacySpace;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
