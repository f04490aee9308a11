/*
 * Dialog button listener that does nothing on click, leaving only the dialog button's default
 * behaviour.
 */
package com.jallaren.cc.setting;

import android.content.DialogInterface;

class UpdateHideClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;
    
    UpdateHideClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // no op
    }
}
