/*
 * Tied at construction to one SysContactsRecordDetail and one dialog id. It reads the item at the
 * activity's selected position as a CallLogEntry and passes it to deleteRecord before removing the
 * dialog.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

import com.jallaren.cc.db.CallLogEntry;

/**
 * Deletes the selected record and removes the dialog that asked for it.
 */
class DeleteRecordClickListener implements DialogInterface.OnClickListener {
    final SysContactsRecordDetail activity;

    /**
     * Lets one listener class serve whichever dialog it was created for.
     */
    final int dialogId;

    DeleteRecordClickListener(SysContactsRecordDetail activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallLogEntry entry = (CallLogEntry) activity.listView
                .getItemAtPosition(activity.getSelectedPosition());
        activity.deleteRecord(entry);
        activity.removeDialog(dialogId);
    }
}
