/*
 * The Back key on dialog 23 sets the auto IP dial mode to 2 and removes the dialog, just as
 * picking item 2 in AutoIpDialListener does. The event is not consumed.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ManagerAutoIpDialKeyListener implements DialogInterface.OnKeyListener {
    final MyManager manager;
    
    ManagerAutoIpDialKeyListener(MyManager manager) {
        this.manager = manager;
    }

    public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            manager.preferences.setAutoIPDialMode(2);
            manager.removeDialog(23);
        }
        return false;
    }
}
