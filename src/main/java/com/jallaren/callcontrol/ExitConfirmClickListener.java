package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    final MyManager owner;

    ExitConfirmClickListener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The service stops and dialog 502 is discarded before the activity finishes.
        owner.stopService();
        owner.removeDialog(502);
        owner.finish();
    }
}
