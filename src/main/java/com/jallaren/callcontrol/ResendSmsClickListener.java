package com.jallaren.callcontrol;

import android.content.DialogInterface;

import com.jallaren.AppConfig;
import com.jallaren.SmsRepository;

class ResendSmsClickListener implements DialogInterface.OnClickListener {
    final MyManager owner;

    ResendSmsClickListener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The same message is sent failureCount times. With a count of zero or less nothing is sent,
        // but the state below is still reset.
        for (int i2 = 0; i2 < AppConfig.failureCount; i2++) {
            SmsRepository.sendSms(owner.pendingTag, owner.extraText, null);
        }
        // The retry state returns to its initial value, dialog 510 gives way to 500, and message
        // 20481 is posted.
        AppConfig.sendCount = AppConfig.loginCount;
        owner.removeDialog(510);
        owner.showDialog(500);
        owner.messageHandler.sendEmptyMessage(20481);
    }
}
