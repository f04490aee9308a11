/*
 * Confirm handler that deletes the log entry at the detail list's selected position, then removes
 * the dialog whose id it was built with.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;

import com.jallaren.cc.db.CallLogEntry;

class DeleteItemListener implements DialogInterface.OnClickListener {

    final InterceptRecordDetail detail;

    final int position;

    DeleteItemListener(InterceptRecordDetail detail, int position) {
        this.detail = detail;
        this.position = position;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The entry comes from getSelectedPosition at click time. The constructor's position
        // argument is used only as the dialog id to remove.
        int location = detail.getSelectedPosition();
        CallLogEntry logEntry = (CallLogEntry) detail.listView.getItemAtPosition(location);
        detail.deleteRecord(logEntry);
        detail.removeDialog(position);
    }

}
