/*
 * A click listener that does nothing, leaving the attached button with only the dialog's own
 * default handling.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    
    final MyManager manager;
    
    EmptyDialogListener(MyManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        
    }

}
