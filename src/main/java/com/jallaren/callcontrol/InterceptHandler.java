/*
 * Runs on the looper of the thread that created it. It redraws the interception preference screen
 * when message 88 arrives, as SceneSelectListener sends; other codes are ignored.
 */
package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;

class InterceptHandler extends Handler {

    final RegularTimeInterception interception;
    
    InterceptHandler(RegularTimeInterception i) {
        interception = i;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 88:
            interception.refreshPreferenceScreen();
            break;
        default:
            break;
        }
    }
}
