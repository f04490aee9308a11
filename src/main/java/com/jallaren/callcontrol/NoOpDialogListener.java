/*
 * Empty click handler for a dialog button, so a click only has the dialog's default effect.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final AutoIPDial dial;

    NoOpDialogListener(AutoIPDial autoIPDial) {
        dial = autoIPDial;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
