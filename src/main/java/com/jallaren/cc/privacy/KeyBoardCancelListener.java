/*
 * Dialog button listener that finishes the owning KeyBoard activity whichever button is pressed.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class KeyBoardCancelListener implements DialogInterface.OnClickListener {

    final KeyBoard owner;

    KeyBoardCancelListener(KeyBoard keyBoard) {
        owner = keyBoard;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
