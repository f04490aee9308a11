/*
 * On each touch-down, action 0 (ACTION_DOWN), sends the list activity's handler a new message with
 * arg1 set to 35. It always returns false, so the view still handles the touch itself.
 */
package com.jallaren.cc.contacts;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class TouchMessageListener implements View.OnTouchListener {
    final ContactsListActivity activity;

    TouchMessageListener(ContactsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 0) {
            Message message = new Message();
            message.arg1 = 35;
            this.activity.handler.sendMessage(message);
        }

        return false;
    }
}
