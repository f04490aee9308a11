/*
 * Dismisses whichever dialog it is attached to, for any button, and changes no
 * RegularTimeInterception state.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final RegularTimeInterception interception;
    CloseDialogListener(RegularTimeInterception interception) {
        this.interception = interception;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
