/*
 * Removes dialog 27 from MyManager on any button, so a later showDialog(27) creates it again.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class RemoveDialog27Listener implements DialogInterface.OnClickListener {
    
    final MyManager manager;
    
    RemoveDialog27Listener(MyManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        manager.removeDialog(27);
    }
}
