/*
 * Click handler that deletes the list item at the owner's selectedPosition, then removes dialog
 * 3002.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

import com.jallaren.cc.db.NamedRecord;

/**
 * Implement click feedback of clear selected record action.
 */
class ClearSelectedRecordListener implements DialogInterface.OnClickListener {
    final CommunicationRecords owner;

    ClearSelectedRecordListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    /*
     * Clear selected record(s).
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 means nothing is selected; no record is deleted, but the dialog is still removed.
        if (owner.selectedPosition != -1) {
            // The item is looked up through the list view, so selectedPosition must be a list-view
            // position.
            NamedRecord entry = (NamedRecord) owner.listView
                    .getItemAtPosition(owner.selectedPosition);
            owner.deleteRecord(entry);
        }
        owner.removeDialog(3002);
    }
}
