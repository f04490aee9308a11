/*
 * Sends the composed text to the conversation's number. It picks a SIM, adds a pending entry and
 * runs an SmsSender on a new thread with the activity as callback. It then hides the keyboard and
 * scrolls to the end.
 */
package com.jallaren.cc.intercepted;

import android.app.Activity;
import android.view.View;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.common.SendCallback;
import com.jallaren.cc.common.SmsSender;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.simcard.SimCardManager;

class SendSmsClickListener implements View.OnClickListener {

    final InterceptRecordDetail detail;

    SendSmsClickListener(InterceptRecordDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        // The text is read and trimmed before the field is cleared, so the send uses what was
        // typed.
        String content = detail.messageEdit.getText().toString().trim();
        detail.messageEdit.getText().clear();
        String number = detail.phoneNumber;
        SimCard sendSimCard;
        if (SimCardManager.getInstance().hasMultipleSims()) {
            // With several SIMs the pressed button picks the slot: the CDMA button gives slot 2
            // and the GSM button slot 1. Any other view returns before anything is recorded,
            // although the input is already cleared by then.
            switch (view.getId()) {
                case R.id.cdma_send_sms_btn:
                    sendSimCard = SimCardManager.getInstance().findBySlotId(2);
                    break;
                case R.id.gsm_send_sms_btn:
                    sendSimCard = SimCardManager.getInstance().findBySlotId(1);
                    break;
                default:
                    return;
            }
        } else {
            sendSimCard = SimCardManager.getInstance().getDefaultSim();
        }
        // The pending entry exists before sending starts. SmsResultReceiver later updates the
        // entry at pendingSmsId to type 2 or type 5.
        detail.addPendingRecord(detail.phoneNumber, content, sendSimCard);

        SmsSender sender = new SmsSender(detail.appContext, number, content, sendSimCard);
        // appContext must implement SendCallback, or this cast throws ClassCastException.
        sender.setCallback((SendCallback) detail.appContext);
        // Sending runs on its own thread, so the click handler returns without waiting for it.
        new Thread(sender).start();


        CommonHelper.hideSoftInput((Activity) detail.appContext);
        detail.scrollToBottom();
    }
}
