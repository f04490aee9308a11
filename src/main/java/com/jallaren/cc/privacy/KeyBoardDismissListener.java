/*
 * When its dialog is dismissed, finishes the KeyBoard activity. If the owner's inSetMode flag is
 * true, the screen stays open.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class KeyBoardDismissListener implements DialogInterface.OnDismissListener {

    final KeyBoard owner;

    KeyBoardDismissListener(KeyBoard keyBoard) {
        owner = keyBoard;
    }

    public void onDismiss(DialogInterface dialog) {
        if (!owner.inSetMode) {
            owner.finish();
        }
    }
}
