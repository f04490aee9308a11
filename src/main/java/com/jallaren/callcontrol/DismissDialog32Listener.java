/*
 * Removes managed dialog 32 from the owner, so it is recreated the next time it is shown.
 * VipUpgradeClickListener removes it too.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class DismissDialog32Listener implements DialogInterface.OnClickListener {
    final MyManager owner;

    DismissDialog32Listener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.removeDialog(32);
    }
}
