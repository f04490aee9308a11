/*
 * Toggles the dial panel on click. Before that, it gives haptic feedback when the dial-shake
 * preference is on, ignoring the system haptic setting.
 */
package com.jallaren.cc.dial;

import android.view.HapticFeedbackConstants;
import android.view.View;

class DialpadActionListener implements View.OnClickListener{
	final DialingPage activity;
	
	DialpadActionListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.preferences.getDialShake()) {
			v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		
		activity.toggleDialPanel();
	}
}
