/*
 * From the contact dialog, position 0 opens the editor for the record at selectedPosition. Other
 * positions do nothing, and dialog 1 is removed either way.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

import com.jallaren.cc.db.CallRecord;

/**
 * Listener for list click actions in PrivacySpace.
 */
class PrivacySpaceDeleteContactListener implements DialogInterface.OnClickListener {

    final PrivacySpace space;

    PrivacySpaceDeleteContactListener(PrivacySpace space) {
        this.space = space;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
        case 0:
            CallRecord contact = space.contacts.get(space.selectedPosition);
            space.openContactEditor(contact);
            break;
        default:
            break;
        }

        space.removeDialog(1);
    }
}
