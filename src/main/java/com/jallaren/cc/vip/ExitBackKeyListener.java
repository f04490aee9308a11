/*
 * Back-key handler for a dialog that calls finishPayTask and finishes the activity; other keys
 * pass through untouched.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ExitBackKeyListener implements DialogInterface.OnKeyListener {

    final VipActivity activity;

    ExitBackKeyListener(VipActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finishPayTask();
            activity.finish();
        }
        // Returning false leaves the key unconsumed, so the dialog's default back handling still
        // runs.
        return false;
    }

}
