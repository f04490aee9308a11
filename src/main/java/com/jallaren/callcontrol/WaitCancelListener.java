/*
 * A dialog button listener that holds MyManager. Its onClick is empty, so a click cancels nothing
 * here.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * 带入 MyManager
 */
class WaitCancelListener implements DialogInterface.OnClickListener {

    MyManager manager;
    WaitCancelListener(MyManager myManager){
        manager = myManager;
    }

    public void onClick(DialogInterface dialog , int which){
    }
}
