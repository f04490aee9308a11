/*
 * Dialog button listener that removes dialog 20, the dialog MoreMenuItemClickListener opens for
 * menu id 6.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;
    
    DismissDialogClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(20);
    }
}
