package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

class ServiceEnabledListener implements DialogInterface.OnClickListener {
    final MyManager owner;

    ServiceEnabledListener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The preference is saved before refreshStatus runs, so the refresh reads the service as
        // on.
        owner.preferences.setServiceOnOff(true);
        // This listener must be attached to an AlertDialog, because the context comes through this
        // cast.
        Toast.makeText(((AlertDialog) dialogInterface).getContext(), R.string.open_interception_success, Toast.LENGTH_SHORT).show();
        dialogInterface.dismiss();
        owner.showNextDialog();
    }
}
