/*
 * On any button, advances the stored IP call count from 2 to 3. Any other stored value is left as
 * is, so repeated clicks move it only once.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class IpCallTimesListener implements DialogInterface.OnClickListener {
    final MyManager manager;
    
    IpCallTimesListener(MyManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        if (manager.preferences.getIpCallTimes() == 2) {
            manager.preferences.setIpCallTimes(3);
        }
    }
}
