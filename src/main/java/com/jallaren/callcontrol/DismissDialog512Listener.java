/*
 * Removes managed dialog 512 from the owning activity, so the next showDialog(512) builds a fresh
 * dialog rather than reusing this one.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class DismissDialog512Listener implements DialogInterface.OnClickListener {
    final MyManager owner;

    DismissDialog512Listener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.removeDialog(512);
    }
}
