/*
 * On the delete dialog's cancel button, removes dialog 2 from the owning MultipleCheckedList
 * without deleting anything.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class DeleteDialogCancelListener implements DialogInterface.OnClickListener {
    final MultipleCheckedList owner;

    DeleteDialogCancelListener(MultipleCheckedList owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.removeDialog(2);
    }
}
