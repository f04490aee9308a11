/*
 * Dialog button handler that ignores which button was pressed and shows the owner's bottom menu.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class CancelActionListener implements DialogInterface.OnClickListener {
    final ContactSyncInterface owner;

    CancelActionListener(ContactSyncInterface contactSync) {
        this.owner = contactSync;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.showMenuBottom();
    }
}
