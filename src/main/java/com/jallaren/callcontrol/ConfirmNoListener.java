/*
 * Handles the negative button of MyManager's dialog 11. It removes that dialog, stores auto update
 * type 2, cancels the request checkId, and then runs checkForceUpdate.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * 带入 MyManager
 */
class ConfirmNoListener implements DialogInterface.OnClickListener {

    MyManager manager;
    ConfirmNoListener(MyManager myManager){
        manager = myManager;
    }

    public void onClick(DialogInterface dialog , int which){
        manager.removeDialog(11);
        manager.preferences.setAutoUpdateSoftwareType(2);
        manager.requestManager.cancel(manager.checkId);
        manager.checkForceUpdate();
    }
}
