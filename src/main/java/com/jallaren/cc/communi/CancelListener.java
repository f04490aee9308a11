/*
 * Handles a dialog being cancelled, for example by the back key, by calling the owner's
 * openInterceptedRecords.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final CommunicationRecords owner;

    CancelListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.openInterceptedRecords();
    }

}
