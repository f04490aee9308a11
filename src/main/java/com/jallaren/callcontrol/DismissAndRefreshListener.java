package com.jallaren.callcontrol;

import android.content.DialogInterface;

class DismissAndRefreshListener implements DialogInterface.OnClickListener {
    final MyManager owner;

    DismissAndRefreshListener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog closes before the next queued startup dialog shows.
        dialogInterface.dismiss();
        owner.showNextDialog();
    }
}
