/*
 * Confirm button of the new-contact dialog. It adds the contact from the owner's current name,
 * phone, contactId, spinner position and pendingValue, passing 5 as the last argument as the
 * submit path does, and then opens PrivacySpace.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

class NewContactConfirmListener implements DialogInterface.OnClickListener {

    final NewPrivateContact owner;

    NewContactConfirmListener(NewPrivateContact newPrivateContact) {
        owner = newPrivateContact;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.database.addContact(owner.extraName, owner.extraPhone, owner.contactId, owner.handlerSpinner.getSelectedItemPosition(), owner.pendingValue, 5);
        owner.startActivity(new Intent(owner, PrivacySpace.class));
    }
}
