/*
 * On a press, where action 0 is MotionEvent.ACTION_DOWN, it sends arg1 35 to the owner's
 * autoHandler and shows the bottom menu, but only when autoHandler exists. It always returns
 * false, so the view still receives the touch.
 */
package com.jallaren.cloud.contact;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.jallaren.LogUtil;

class TouchActionListener implements View.OnTouchListener {
    final ContactSyncInterface owner;

    TouchActionListener(ContactSyncInterface contactSync) {
        this.owner = contactSync;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            LogUtil.debug("action=" + event.getAction());
            LogUtil.debug("handler=" + this.owner.autoHandler);
            if (this.owner.autoHandler != null) {
                Message msg = new Message();
                msg.arg1 = 35;
                this.owner.autoHandler.sendMessage(msg);
                this.owner.showMenuBottom();
            }
        }
        return false;
    }
}
