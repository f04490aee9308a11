/*
 * Keeps an address and a SIM card and, when run, passes both to the conversation's sendViaSim, so
 * that call runs on this thread rather than on the one that started it.
 */
package com.jallaren.cc.privacy;

import com.jallaren.cc.dualsim.SimCard;

class PrivacyConversationSendThread extends Thread {
    final SimCard simCard;
    final String address;
    final PrivacyConversation conversation;

    PrivacyConversationSendThread(PrivacyConversation paramPrivacyConversation, String paramString, SimCard paramSimCard) {
        this.conversation = paramPrivacyConversation;
        this.address = paramString;
        this.simCard = paramSimCard;
    }

    @Override
    public void run() {
        super.run();
        this.conversation.sendViaSim(this.address, this.simCard);
    }
}
