/*
 * On cancel, resets the auto IP dial mode to 2 and clears the local city code, the same as the
 * Back key in LocalCityKeyListener.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class LocalCityCancelListener implements DialogInterface.OnCancelListener {
    
    final MyManager manager;
    
    LocalCityCancelListener(MyManager manager) {
        this.manager = manager;
    }

    public void onCancel(DialogInterface dialog) {
        manager.preferences.setAutoIPDialMode(2);
        manager.preferences.setLocalCityCode(null);
    }
}
