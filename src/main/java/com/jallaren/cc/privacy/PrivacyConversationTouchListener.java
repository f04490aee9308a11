/*
 * Reports a touch-down on the conversation screen through PrivacyConversation.onUserTouch. The one
 * exception is when the private SMS filter is on and the group id is 5.
 */
package com.jallaren.cc.privacy;

import android.view.MotionEvent;
import android.view.View;

class PrivacyConversationTouchListener implements View.OnTouchListener {

    final PrivacyConversation conversation;

    PrivacyConversationTouchListener(PrivacyConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction keeps pointer-index bits, so only a plain first-finger ACTION_DOWN matches the
        // case below.
        int action = event.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (conversation.preferences.getPrivateSmsFilterSwitch() == true
                    && conversation.groupId == 5) {

            } else {
                PrivacyConversation.onUserTouch(conversation, 1);
            }
            break;
        default:
            break;
        }

        // Returning false lets the view go on to its own touch handling.
        return false;
    }
}
