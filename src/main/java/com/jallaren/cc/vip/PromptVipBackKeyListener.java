/*
 * Back-key handler for a dialog: a back press calls finishPayTask and then finishes the activity,
 * and any other key is ignored.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PromptVipBackKeyListener implements DialogInterface.OnKeyListener {

    final VipActivity activity;

    PromptVipBackKeyListener(VipActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finishPayTask();
            activity.finish();
        }
        // False means the key is not consumed, so the dialog still gets its normal back handling.
        return false;
    }

}
