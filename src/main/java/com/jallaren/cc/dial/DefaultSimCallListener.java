/*
 * Dials the typed number through PhoneUtils only when handleCallAction returns false. The input is
 * cleared in either case.
 */
package com.jallaren.cc.dial;

import android.view.View;

import com.jallaren.cc.dualsim.PhoneUtils;

class DefaultSimCallListener implements View.OnClickListener{
	final DialingPage activity;
	
	DefaultSimCallListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.handleCallAction() == true) {
			activity.clearInput();
		}else {
			PhoneUtils.dialNumber(activity.context, activity.numberInput.getText().toString());
			activity.clearInput();
		}
	}
}
