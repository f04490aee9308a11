/*
 * Sets a message bubble's background from two ints. Action 1 selects an inbox drawable chosen by
 * flag, and any other action selects the outbox drawable.
 */
package com.jallaren.cc.intercepted;

import android.view.View;

import com.jallaren.callcontrol.R;

class BubbleBackgroundUpdater implements Runnable {

    final View bubbleView;

    final int action;

    final int flag;

    final InterceptRecordDetail detail;

    BubbleBackgroundUpdater(InterceptRecordDetail detail, int action, int flag, View bubbleView) {
        this.detail = detail;
        this.action = action;
        this.flag = flag;
        this.bubbleView = bubbleView;
    }

    @Override
    public void run() {
        if (action == 1) {
            // flag 0 gives the unread inbox bubble and any other value the read one; for example,
            // action 1 with flag 3 gives the read drawable.
            int resId = flag == 0 ? R.drawable.bubble_inbox_unread_normal :
                    R.drawable.bubble_inbox_read_normal;
            bubbleView.setBackgroundResource(resId);
        } else {
            bubbleView.setBackgroundResource(R.drawable.bubble_outbox_normal);
        }
    }
}
