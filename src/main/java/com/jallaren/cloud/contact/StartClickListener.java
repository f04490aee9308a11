/*
 * Click handler: when backupStyle is 16 or 32 it re-initialises the owner's views; any other style
 * sends a message with arg1 35 to the owner's handler.
 */
package com.jallaren.cloud.contact;

import android.os.Message;
import android.view.View;

class StartClickListener implements View.OnClickListener {
    final ContactSyncInterface owner;

    StartClickListener(ContactSyncInterface contactSync) {
        this.owner = contactSync;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.backupStyle == 16 || this.owner.backupStyle == 32) {
            this.owner.initViews();
            return;
        }
        Message message = new Message();
        message.arg1 = 35;
        this.owner.handler.sendMessage(message);
    }
}
