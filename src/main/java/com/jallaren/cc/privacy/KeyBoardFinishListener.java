/*
 * Dialog button listener whose only effect is to finish the KeyBoard activity that owns it.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class KeyBoardFinishListener implements DialogInterface.OnClickListener {

    final KeyBoard owner;

    KeyBoardFinishListener(KeyBoard keyBoard) {
        owner = keyBoard;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
