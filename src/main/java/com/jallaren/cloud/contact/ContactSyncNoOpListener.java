/*
 * Dialog button handler whose click does nothing; it only keeps the ContactSyncInterface that
 * created it.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class ContactSyncNoOpListener implements DialogInterface.OnClickListener {
    final ContactSyncInterface owner;

    ContactSyncNoOpListener(ContactSyncInterface contactSync) {
        this.owner = contactSync;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
