/*
 * A button listener with an empty body, so the button gets only the dialog's default dismissal.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    
    final MyManager manager;
    
    EmptyClickListener(MyManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
    }
}
