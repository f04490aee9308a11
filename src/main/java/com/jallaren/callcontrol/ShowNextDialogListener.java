/*
 * Moves from dialog 22 to dialog 23. The first is removed so it is rebuilt next time, and then the
 * second is shown.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ShowNextDialogListener implements DialogInterface.OnClickListener {
    
    final MyManager manager;
    
    ShowNextDialogListener(MyManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        manager.removeDialog(22);
        manager.showDialog(23);
    }
}
