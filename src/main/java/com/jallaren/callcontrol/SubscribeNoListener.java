/*
 * Removes MyManager's dialog 9 on the negative button, so that dialog is rebuilt on its next
 * showDialog. Nothing else happens.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * 带入 MyManager
 */
class SubscribeNoListener implements DialogInterface.OnClickListener {

    MyManager manager;
    SubscribeNoListener(MyManager myManager){
        manager = myManager;
    }

    public void onClick(DialogInterface dialog , int which){
        manager.removeDialog(9);
    }
}
