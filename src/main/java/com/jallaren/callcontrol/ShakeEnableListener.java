/*
 * Turns on shake-to-connect, then refreshes the page's items and status. The setting is written
 * before both refreshes.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ShakeEnableListener implements DialogInterface.OnClickListener {
    final StewardReportPage parent;

    ShakeEnableListener(StewardReportPage stewardReportPage) {
        parent = stewardReportPage;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.prefs.setShakeConnectCall(true);
        parent.refreshAllItems();
        parent.updateGuanjiaStatus();
    }
}
