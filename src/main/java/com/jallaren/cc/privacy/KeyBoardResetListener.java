/*
 * Dialog button listener that calls importPrivateContacts on the owning KeyBoard. The dialog and
 * the button index are ignored.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class KeyBoardResetListener implements DialogInterface.OnClickListener {

    final KeyBoard owner;

    KeyBoardResetListener(KeyBoard keyBoard) {
        owner = keyBoard;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.importPrivateContacts();
    }
}
