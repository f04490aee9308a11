/*
 * Touch handler that posts a Message with arg1 set to 35 to the owner's handler on each
 * finger-down and ignores all other actions. It returns false so the event still reaches the
 * view's own handling, such as clicks.
 */
package com.jallaren.cc.communi;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class TouchMessageListener implements View.OnTouchListener {
    final CommunicationRecords owner;

    TouchMessageListener(CommunicationRecords owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            Message sysMsg2 = new Message();
            sysMsg2.arg1 = 35;
            // handler is used without a null check, so it must be set before this listener
            // receives touches.
            owner.handler.sendMessage(sysMsg2);
            break;
        default:
            break;
        }
        return false;
    }
}
