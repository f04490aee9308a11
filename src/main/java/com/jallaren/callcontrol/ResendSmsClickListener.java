package com.jallaren.callcontrol;

import android.content.DialogInterface;

import com.jallaren.SmsRetryState;
import com.jallaren.SmsSender;

class ResendSmsClickListener implements DialogInterface.OnClickListener {
    final MyManager owner;

    ResendSmsClickListener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The same message is sent retryCount times. With a count of zero or less nothing is sent,
        // but the state below is still reset.
        for (int i2 = 0; i2 < SmsRetryState.retryCount; i2++) {
            SmsSender.send(owner.address, owner.message, null);
        }
        // The retry state returns to its initial value, dialog 510 gives way to 500, and message
        // 20481 is posted.
        SmsRetryState.currentState = SmsRetryState.initialState;
        owner.removeDialog(510);
        owner.showDialog(500);
        owner.handler.sendEmptyMessage(20481);
    }
}
