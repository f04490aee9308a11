/*
 * Opens the PrivateSetGuide activity and then finishes KeyBoard. The guide replaces the keyboard
 * screen, so going back from it does not return there.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

class KeyBoardGuideListener implements DialogInterface.OnClickListener {

    final KeyBoard owner;

    KeyBoardGuideListener(KeyBoard keyBoard) {
        owner = keyBoard;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.startActivity(new Intent(owner, PrivateSetGuide.class));
        owner.finish();
    }
}
