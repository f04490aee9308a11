/*
 * Closes dialog 17, cancels MyManager's pending check request, marks the app as registered and
 * clears one pending flag.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import com.jallaren.AppConfig;

class VersionFlagListener implements DialogInterface.OnClickListener {
    
    final MyManager manager;
    
    VersionFlagListener(MyManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {

        manager.removeDialog(17);

        manager.requestManager.cancel(manager.checkId);
        AppConfig.isRegistered = true;
        // Only one flag is cleared per click: call blocking if it is set, otherwise the update
        // requirement.
        if (AppConfig.isCallBlocked) {
        	AppConfig.isCallBlocked = false;
        } else if (AppConfig.isUpdateRequired) {
            AppConfig.isUpdateRequired = false;
        }
    }
}
