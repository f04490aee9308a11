/*
 * Sends a message off the UI thread by calling the conversation's sendViaSim with the number and
 * SIM chosen at construction.
 */
package com.jallaren.cc.privacy;

import com.jallaren.cc.dualsim.SimCard;

class SendMessageThread extends Thread {
    final PrivacyConversation conversation;
    final String number;
    final SimCard simInfo;

    SendMessageThread(PrivacyConversation conversation, String number, SimCard simInfo) {
        this.conversation = conversation;
        this.number = number;
        this.simInfo = simInfo;
    }

    @Override
    public void run() {
        super.run();
        conversation.sendViaSim(number, simInfo);
    }
}
