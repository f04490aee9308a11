/*
 * A dialog button handler with no action, so a click has only the dialog's default effect.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnClickListener {
    final StewardReportPage parent;

    NoOpCancelListener(StewardReportPage stewardReportPage) {
        parent = stewardReportPage;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
