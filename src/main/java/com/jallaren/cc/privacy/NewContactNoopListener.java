/*
 * Dialog button listener with an empty body, for a button that needs no action of its own.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class NewContactNoopListener implements DialogInterface.OnClickListener {

    final NewPrivateContact owner;

    NewContactNoopListener(NewPrivateContact newPrivateContact) {
        owner = newPrivateContact;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
