/*
 * Dialog button handler that sends a message with arg1 35 to the owner's handler and then
 * dismisses the owner's messageDialog.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;
import android.os.Message;

class StopDialogListener implements DialogInterface.OnClickListener {
    final ContactSyncInterface owner;

    StopDialogListener(ContactSyncInterface contactSync) {
        this.owner = contactSync;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Message message = new Message();
        message.arg1 = 35;
        this.owner.handler.sendMessage(message);
        this.owner.messageDialog.dismiss();
    }
}
