/*
 * Confirms auto-run. It saves the setting, shows a short success toast, closes the dialog and
 * moves on to the next queued startup dialog.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

class AutoRunEnabledListener implements DialogInterface.OnClickListener {
    final MyManager owner;

    AutoRunEnabledListener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The preference is saved first; then the next queued startup dialog shows.
        owner.preferences.setAutoRun(true);
        // The cast needs this listener to be attached to an AlertDialog, because the toast takes
        // that dialog's context.
        Toast.makeText(((AlertDialog) dialogInterface).getContext(), R.string.open_start_from_boot_success, Toast.LENGTH_SHORT).show();
        dialogInterface.dismiss();
        owner.showNextDialog();
    }
}
