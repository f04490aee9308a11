/*
 * Handles the choice made in dialog 23. It saves the chosen auto IP dial mode, then moves on to
 * dialog 24 or 26, or simply closes.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class AutoIpDialListener implements DialogInterface.OnClickListener {
    final MyManager manager;
    
    AutoIpDialListener(MyManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // The item index is stored as the mode before branching, so item 2 is saved as well.
        manager.preferences.setAutoIPDialMode(which);
        switch (which) {
        case 0:
            // Item 0 needs a local city code. Without one, dialog 26 is shown instead of dialog
            // 24.
            if (manager.preferences.getLocalCityCode() == null) {
                manager.removeDialog(23);
                manager.showDialog(26);
            } else {
                manager.removeDialog(23);
                manager.showDialog(24);
            }
            break;
        case 1:
            manager.removeDialog(23);
            manager.showDialog(24);
            break;
        case 2:
            manager.removeDialog(23);
            break;

        default:
            break;
        }
    }
}
