/*
 * The Back key on dialog 26 resets the auto IP dial mode to 2, clears the local city code and
 * removes the dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LocalCityKeyListener implements DialogInterface.OnKeyListener {
    final MyManager manager;
    
    LocalCityKeyListener(MyManager manager) {
        this.manager = manager;
    }

    public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            manager.preferences.setAutoIPDialMode(2);
            manager.preferences.setLocalCityCode(null);
            manager.removeDialog(26);
        }
        
        // Returning false lets the dialog's default key handling run as well.
        return false;
    }
}
