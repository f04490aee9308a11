package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * 带入 MyManager
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {

    MyManager manager;
    UpdateCancelListener(MyManager myManager){
        manager = myManager;
    }

    public void onClick(DialogInterface dialog , int which){
        // This is the skip path: it stores update type 2, clears the client reminder, then
        // cancels the pending request.
        manager.preferences.setAutoUpdateSoftwareType(2);
        // Writes only when the reminder flag is currently set.
        if(manager.preferences.getIsClientRemindAppUpdate()){
            manager.preferences.setIsClientRemindAppUpdate(false);
        }
        manager.requestManager.cancel(manager.checkId);
        manager.removeDialog(4);
        manager.checkForceUpdate();
    }
}
