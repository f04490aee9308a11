/*
 * Removes managed dialog 16 from its owner, so a later showDialog(16) builds it anew.
 * RemindVipClickListener removes the same dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class DismissDialog16Listener implements DialogInterface.OnClickListener {
    final MyManager owner;

    DismissDialog16Listener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.removeDialog(16);
    }
}
