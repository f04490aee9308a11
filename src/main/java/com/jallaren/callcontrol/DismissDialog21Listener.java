/*
 * Removes dialog 21 from MyManager on any button, so the next showDialog(21) builds it anew.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class DismissDialog21Listener implements DialogInterface.OnClickListener {
    
    final MyManager manager;
    
    DismissDialog21Listener(MyManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        manager.removeDialog(21);
    }

}
