/*
 * Holds a PrivacySpace reference, but its onClick is empty, so a dialog button using it performs
 * no extra work.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class PrivacySpaceNoOpListener implements DialogInterface.OnClickListener {
    final PrivacySpace space;

    PrivacySpaceNoOpListener(PrivacySpace paramPrivacySpace) {
        this.space = paramPrivacySpace;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
