/*
 * The Back key on dialog 24 resets the auto IP dial mode to 2, clears the local city code and
 * removes the dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.view.KeyEvent;

class IpDialKeyListener implements DialogInterface.OnKeyListener {
	
    final MyManager manager;
    
    IpDialKeyListener(MyManager manager2) {
        this.manager = manager2;
    }

    public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            manager.preferences.setAutoIPDialMode(2);
            manager.preferences.setLocalCityCode(null);
            manager.removeDialog(24);
        }
        // Returning false leaves the key event to the dialog's default handling as well.
        return false;
    }
}
