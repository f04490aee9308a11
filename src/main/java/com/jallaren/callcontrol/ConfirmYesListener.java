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
        // updateInfo must be non-null. A null or empty values list starts the update at once;
        // otherwise the reminders are shown first, from index 0.
        if(MyManager.updateInfo.values != null && MyManager.updateInfo.values.size() > 0){
            manager.showRemindDialog(manager.collectPolicyMessages() , 0 , true);
        } else {
            manager.requestManager.next();
            manager.showDialog(1);
        }
    }
}
