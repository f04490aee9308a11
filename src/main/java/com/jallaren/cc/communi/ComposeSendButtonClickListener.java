package com.jallaren.cc.communi;

import android.view.View;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.simcard.SimCardManager;

/**
 * Send button(s) of the compose screen: picks the SIM by the button and sends to every recipient.
 */
class ComposeSendButtonClickListener implements View.OnClickListener {

	final SendMessageActivity activity;

	ComposeSendButtonClickListener(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SimCard simCard;
		// With several SIMs, the CDMA button sends on slot 2 and the GSM button on slot 1; any other
		// view uses the default SIM.
		switch (v.getId()) {
		case R.id.cdma_send_sms_btn:
			simCard = SimCardManager.getInstance().findBySlotId(2);
			break;
		case R.id.gsm_send_sms_btn:
			simCard = SimCardManager.getInstance().findBySlotId(1);
			break;
		default:
			simCard = SimCardManager.getInstance().getDefaultSim();
			break;
		}
		activity.sendWithSimCard(activity.receiverField.getText().toString(),
				activity.messageBody.getText().toString(), simCard);
	}
}
