/*
 * Confirms exit. It stops ControlService, removes managed dialog 502 and finishes the owner, in
 * that order.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.service.ControlService;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    final MyManager owner;

    ExitConfirmClickListener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The service is stopped here, so leaving through this dialog ends the service as well as
        // the screen.
        owner.stopService(new Intent(owner, ControlService.class));
        owner.removeDialog(502);
        owner.finish();
    }
}
