/*
 * Click handler that only removes dialog 3001. The clear-all confirm handler removes the same
 * dialog, but this path leaves the records untouched.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

class ClearCancelClickListener implements DialogInterface.OnClickListener {
    final CommunicationRecords owner;

    ClearCancelClickListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.removeDialog(3001);
    }
}
