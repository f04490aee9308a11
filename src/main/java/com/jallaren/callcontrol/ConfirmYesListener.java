package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * 带入 MyManager
 */
class ConfirmYesListener implements DialogInterface.OnClickListener {

    MyManager manager;
    ConfirmYesListener(MyManager myManager){
        manager = myManager;
    }

    public void onClick(DialogInterface dialog , int which){
        manager.removeDialog(11);
        // updateInfo must be non-null. A null or empty remindItems starts the update at once;
        // otherwise the reminders are shown first, from index 0.
        if(MyManager.updateInfo.remindItems != null && MyManager.updateInfo.remindItems.size() > 0){
            manager.showRemindDialogs(manager.getRemindQueue() , 0 , true);
        } else {
            manager.updateProcessor.startUpdate();
            manager.showDialog(1);
        }
    }
}
