/*
 * Button handler that opens the owner's intercepted records, the same action CancelListener takes
 * when a dialog is cancelled.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final CommunicationRecords owner;

    DialogDismissListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        owner.openInterceptedRecords();
    }
}
