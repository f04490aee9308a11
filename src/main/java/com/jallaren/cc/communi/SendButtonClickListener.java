/*
 * Sends the typed text to the detail screen's number: picks a SIM card, stores the outgoing
 * message, sends it in the background, then clears the input and hides the keyboard.
 */
package com.jallaren.cc.communi;

import android.app.Activity;
import android.view.View;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.simcard.SimCardManager;

 class SendButtonClickListener implements View.OnClickListener {

	final SysContactsRecordDetail owner;

	SendButtonClickListener(SysContactsRecordDetail owner) {
		this.owner = owner;
	}
	
    @Override
    public void onClick(View v) {
        String string = owner.messageInput.getText().toString();
        
        SimCard simCard = null;
		// With several SIMs, the button id picks the slot: the CDMA button uses slot 2, the GSM
		// button slot 1, and any other view sends nothing.
		if(SimCardManager.getInstance().hasMultipleSims()&&v!=null){
			switch (v.getId()) {
			case R.id.cdma_send_sms_btn:
				simCard= SimCardManager.getInstance().findBySlotId(2);
				break;
			case R.id.gsm_send_sms_btn:
				simCard= SimCardManager.getInstance().findBySlotId(1);
				break;
			default:
				return;
			}
		}else {
			simCard= SimCardManager.getInstance().getDefaultSim();
		}
        // The text is read before the input is cleared, so both calls get the typed message.
        owner.saveOutgoingMessage(owner.number, string, simCard);
        owner.sendInBackground(owner.number, string, simCard);
        owner.messageInput.getText().clear();
        
        CommonHelper.hideSoftInput((Activity)owner.context);
        owner.onMessageSent();
        
    }

}
