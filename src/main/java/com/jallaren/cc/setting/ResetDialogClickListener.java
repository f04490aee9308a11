/*
 * Button listener for dialog 20 that opens the market through the More screen, then removes dialog
 * 20 so it is built afresh the next time.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

class ResetDialogClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    ResetDialogClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.openMarket();
        activity.removeDialog(20);
    }
}
