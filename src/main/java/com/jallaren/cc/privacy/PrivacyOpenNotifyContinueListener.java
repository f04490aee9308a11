/*
 * Acts on a dialog's confirmation according to the conversation's pending notify type: type 0
 * calls its phone number, type 1 forwards the number and typed text to the message-sending screen,
 * and other values do nothing.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.communi.SendMessageActivity;

class PrivacyOpenNotifyContinueListener implements DialogInterface.OnClickListener {
    final PrivacyConversation conversation;

    PrivacyOpenNotifyContinueListener(PrivacyConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (conversation.pendingNotifyType == 0) {
            conversation.callManager.callNumber(conversation,
                    conversation.phoneNumber);
            conversation.pendingStartManager = true;
        }
        if (conversation.pendingNotifyType == 1) {
            Intent intent = new Intent(conversation,
                    SendMessageActivity.class);
            intent.putExtra("contact",
                    conversation.phoneNumber);
            // The typed text is read when the button is clicked, not when the dialog was built.
            intent.putExtra("body",
                    conversation.messageInput.getText().toString());
            conversation.startActivity(intent);
            // Closes the conversation once the send screen has the contact and text.
            conversation.finish();
        }
    }
}
