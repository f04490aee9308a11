/*
 * Dialog button handler for the privacy space that does nothing, so the dialog simply closes.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class SpaceNoOpListener implements DialogInterface.OnClickListener {
    final PrivacySpace space;

    SpaceNoOpListener(PrivacySpace space) {
        this.space = space;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
