/*
 * On click, clears the conversation's message input and dismisses its popup window when one is
 * held. The null check lets the clear work before any popup exists.
 */
package com.jallaren.cc.privacy;

import android.view.View;

class PrivacyConversationClearListener implements View.OnClickListener {
    final PrivacyConversation conversation;

    PrivacyConversationClearListener(PrivacyConversation paramPrivacyConversation) {
        this.conversation = paramPrivacyConversation;
    }

    @Override
    public void onClick(View paramView) {
        this.conversation.messageInput.setText("");
        if (this.conversation.popupWindow != null) {
            this.conversation.popupWindow.dismiss();
        }
    }
}
