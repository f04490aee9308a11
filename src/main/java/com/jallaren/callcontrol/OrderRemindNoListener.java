/*
 * A negative button listener that holds MyManager. Its onClick is empty, so a click starts no
 * request and changes no state.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * 带入 MyManager
 */
class OrderRemindNoListener implements DialogInterface.OnClickListener {

    MyManager manager;
    OrderRemindNoListener(MyManager backUpManager){
        manager = backUpManager;
    }

    public void onClick(DialogInterface dialog , int which){
    }
}
