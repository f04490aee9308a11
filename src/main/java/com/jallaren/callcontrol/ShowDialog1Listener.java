/*
 * Starts network request 4099 through MyManager, passing its message handler, and then shows
 * dialog 1.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ShowDialog1Listener implements DialogInterface.OnClickListener {
         
    final MyManager manager;
    
    ShowDialog1Listener(MyManager manager) {
        this.manager = manager;
    }
    public void onClick(DialogInterface dialog, int which) {
        manager.startNetRequest(4099, manager.messageHandler, false);
        manager.showDialog(1);
    }
}
