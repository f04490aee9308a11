/*
 * Refreshes all of the page's items and its status, then clears isBusy as the last step.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ResetAndRetryListener implements DialogInterface.OnClickListener {
    final StewardReportPage parent;

    ResetAndRetryListener(StewardReportPage stewardReportPage) {
        parent = stewardReportPage;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.refreshAllItems();
        parent.updateGuanjiaStatus();
        parent.isBusy = false;
    }
}
