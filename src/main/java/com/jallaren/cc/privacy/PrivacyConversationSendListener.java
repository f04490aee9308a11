/*
 * Handles the send buttons. The handler takes the typed text, ignores the click when that text is
 * empty, picks a SIM, and passes text and SIM to the conversation's sendNewMessage. On a device
 * with several SIMs the clicked button decides the slot; with one SIM the default SIM is used.
 */
package com.jallaren.cc.privacy;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.simcard.SimCardManager;

class PrivacyConversationSendListener implements View.OnClickListener {
    final PrivacyConversation conversation;

    PrivacyConversationSendListener(PrivacyConversation paramPrivacyConversation) {
        this.conversation = paramPrivacyConversation;
    }

    @Override
    public void onClick(View paramView) {
        String str = this.conversation.messageInput.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            SimCard simCard;
            if (SimCardManager.getInstance().hasMultipleSims()) {
                // The button id maps to a slot: gsm_send_sms_btn uses slot 1 and cdma_send_sms_btn
                // uses slot 2. Any other id returns without sending and without hiding the
                // keyboard.
                switch (paramView.getId()) {
                    case R.id.gsm_send_sms_btn:
                        simCard = SimCardManager.getInstance().findBySlotId(1);
                        break;
                    case R.id.cdma_send_sms_btn:
                        simCard = SimCardManager.getInstance().findBySlotId(2);
                        break;
                    default:
                        return;
                }
            } else {
            	simCard = SimCardManager.getInstance().getDefaultSim();
            }
            this.conversation.sendNewMessage(str, simCard);
            // The soft keyboard is hidden only after a message has been handed to sendNewMessage.
            CommonHelper.hideSoftInput(this.conversation);
        }
    }
}
