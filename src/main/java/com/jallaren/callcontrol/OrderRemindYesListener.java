/*
 * On confirm, starts net request 4108 through MyManager with its messageHandler, then shows dialog
 * 1.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * 带入 MyManager
 */
class OrderRemindYesListener implements DialogInterface.OnClickListener {

    MyManager manager;
    OrderRemindYesListener(MyManager backUpManager){
        manager = backUpManager;
    }

    public void onClick(DialogInterface dialog , int which){
        manager.startNetRequest(4108, manager.messageHandler, false);
        manager.showDialog(1);
    }
}
