/*
 * Confirm handler for clearing all records. It shows a progress dialog, starts a
 * ClearRecordsThread so the deletion runs off the UI thread, and removes dialog 3001 without
 * waiting for the thread to finish.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

import com.jallaren.callcontrol.R;

/**
 * Implement listener for click feedback of clear all records action.
 */
class ClearAllRecordsListener implements DialogInterface.OnClickListener {
    final CommunicationRecords owner;

    ClearAllRecordsListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    /*
     * Clear all records.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner
                .showProgressDialog(R.string.clear_all_contacts_records_processing);

        // The thread reports completion through the owner's handler with message 20000.
        Thread threadClear = new ClearRecordsThread(this);
        threadClear.start();

        owner.removeDialog(3001);
    }
}
