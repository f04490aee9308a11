package com.motorola.telephony;

import android.os.Handler;

class TelephonyHandler extends Handler
{
    final TelephonyController owner;

    TelephonyHandler(TelephonyController controller)
    {
        owner = controller;
    }
}
