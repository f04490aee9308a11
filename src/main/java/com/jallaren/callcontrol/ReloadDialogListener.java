/*
 * Removes dialog 21, starts network request 4108 with MyManager's message handler, and then shows
 * dialog 1.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ReloadDialogListener implements DialogInterface.OnClickListener {      
	
    
    final MyManager manager;
    
    ReloadDialogListener(MyManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        
        manager.removeDialog(21);
        manager.startNetRequest(4108, manager.messageHandler, false);
        manager.showDialog(1);
    }
}
