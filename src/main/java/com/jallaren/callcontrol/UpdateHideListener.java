/*
 * A dialog button listener that holds MyManager. Its onClick is empty, so a click does nothing
 * here.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * 带入 MyManager
 */
class UpdateHideListener implements DialogInterface.OnClickListener {

    MyManager manager;
    UpdateHideListener(MyManager myManager){
        manager = myManager;
    }

    public void onClick(DialogInterface dialog , int which){
    }
}
