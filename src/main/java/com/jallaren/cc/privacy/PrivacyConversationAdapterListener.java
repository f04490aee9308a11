/*
 * Whenever the popup layout reports a change, posts a message with what 2100 to the conversation's
 * uiHandler and then scrolls the conversation to its bottom. The four size values passed in are
 * not used.
 */
package com.jallaren.cc.privacy;

import android.os.Message;

import com.jallaren.cc.adapter.PopupListener;

class PrivacyConversationAdapterListener implements PopupListener {
    final PrivacyConversation conversation;

    PrivacyConversationAdapterListener(PrivacyConversation paramPrivacyConversation) {
        this.conversation = paramPrivacyConversation;
    }

    @Override
    public void onLayoutChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        Message localMessage = new Message();
        localMessage.what = 2100;
        this.conversation.uiHandler.sendMessage(localMessage);
        this.conversation.scrollToBottom();
    }
}
