/*
 * Turns off shake-to-connect, then refreshes the page's items and status. The setting is saved
 * before either refresh runs.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ShakeDisableListener implements DialogInterface.OnClickListener {
    final StewardReportPage parent;

    ShakeDisableListener(StewardReportPage stewardReportPage) {
        parent = stewardReportPage;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.prefs.setShakeConnectCall(false);
        parent.refreshAllItems();
        parent.updateGuanjiaStatus();
    }
}
