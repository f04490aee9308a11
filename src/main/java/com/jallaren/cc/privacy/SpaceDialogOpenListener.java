/*
 * Dialog button handler that opens dialog 3 of the privacy space whichever button was pressed.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class SpaceDialogOpenListener implements DialogInterface.OnClickListener {
    final PrivacySpace space;

    SpaceDialogOpenListener(PrivacySpace space) {
        this.space = space;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        space.showDialog(3);
    }
}
