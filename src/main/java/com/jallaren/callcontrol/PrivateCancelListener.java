/*
 * Finishes MyManager when the button is clicked, which closes that whole screen and not just the
 * dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class PrivateCancelListener implements DialogInterface.OnClickListener {

    MyManager manager;

    PrivateCancelListener(MyManager myManager){
        manager = myManager;
    }

    public void onClick(DialogInterface dialog,int which){
        manager.finish();
    }
}
