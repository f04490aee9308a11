/*
 * Click handler that only removes dialog 3002. ClearSelectedRecordListener removes the same dialog
 * after deleting, but this path deletes nothing.
 */
package com.jallaren.cc.communi;

import android.content.DialogInterface;

class ShowDialog3002ClickListener implements DialogInterface.OnClickListener {
    final CommunicationRecords owner;

    ShowDialog3002ClickListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.removeDialog(3002);
    }
}
