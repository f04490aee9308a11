/*
 * Stores auto update type 2, cancels MyManager's pending request checkId, then runs
 * checkForceUpdate. It removes no dialog itself.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * 带入 MyManager
 */
class RegisterCancelListener implements DialogInterface.OnClickListener {

    MyManager manager;
    RegisterCancelListener(MyManager myManager){
        manager = myManager;
    }

    public void onClick(DialogInterface dialog , int which){
        manager.preferences.setAutoUpdateSoftwareType(2);
        manager.requestManager.cancel(manager.checkId);
        manager.checkForceUpdate();
    }
}
