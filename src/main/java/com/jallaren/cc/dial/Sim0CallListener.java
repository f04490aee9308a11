/*
 * Calls the typed number with the first SIM in simInfos when handleCallAction returns false. The
 * input is cleared in either case.
 */
package com.jallaren.cc.dial;

import android.view.View;

import com.jallaren.cc.dualsim.SimCard;

class Sim0CallListener implements View.OnClickListener{
	final DialingPage activity;
	
	Sim0CallListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.handleCallAction() == true) {
			activity.clearInput();
		}else {
			// Index 0 assumes simInfos holds at least one card when this button is shown.
			activity.simManager.callWithSim((SimCard) activity.simInfos.get(0), activity.numberInput.getText().toString());
			activity.clearInput();
		}
	}
}
