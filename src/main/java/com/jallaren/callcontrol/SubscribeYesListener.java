/*
 * Removes dialog 9, starts net request 4108 with MyManager's messageHandler, and then shows dialog
 * 1.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * 带入 MyManager
 */
class SubscribeYesListener implements DialogInterface.OnClickListener {

    MyManager manager;
    SubscribeYesListener(MyManager myManager){
        manager = myManager;
    }

    public void onClick(DialogInterface dialog , int which){
        manager.removeDialog(9);
        manager.startNetRequest(4108, manager.messageHandler, false);
        manager.showDialog(1);
    }
}
