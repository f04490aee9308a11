/*
 * Connects a dialog button to MyManager. The button index is ignored, and nothing else changes
 * here.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class InvokeOnClickListener implements DialogInterface.OnClickListener {
    
    final MyManager manager;
    
    InvokeOnClickListener(MyManager manager) {
        this.manager = manager;
    }
    
    /**
     * Delegates entirely to manager.createShortcut().
     */
    public void onClick(DialogInterface dialog, int which) {
        manager.createShortcut();
    }
}
