/*
 * On confirm, starts the owner's delete and then removes dialog 2, so the dialog is dropped only
 * after the delete has been started.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class DeleteDialogConfirmListener implements DialogInterface.OnClickListener {
    final MultipleCheckedList owner;

    DeleteDialogConfirmListener(MultipleCheckedList owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.startDelete();
        owner.removeDialog(2);
    }
}
