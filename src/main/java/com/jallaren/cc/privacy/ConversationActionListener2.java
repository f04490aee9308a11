package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.communi.SendMessageActivity;

class ConversationActionListener2 implements DialogInterface.OnClickListener {
    final PrivacyConversation conversation;

    ConversationActionListener2(PrivacyConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (conversation.actionMode == 0) {
            conversation.numberSender.send(conversation.activity,
                    conversation.contactNumber);
            conversation.sendPending = true;
        }
        if (conversation.actionMode == 1) {
            Intent intent = new Intent(conversation.activity,
                    SendMessageActivity.class);
            intent.putExtra("contact",
                    conversation.contactNumber);
            intent.putExtra("body",
                    conversation.messageInput.getText().toString());
            conversation.activity.startActivity(intent);
            conversation.finish();
        }
    }
}
