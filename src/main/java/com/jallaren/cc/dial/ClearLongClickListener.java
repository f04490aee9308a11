/*
 * Long-pressing the clear key empties the dial input and puts the page back in its idle state.
 * Both action buttons get the inactive background and the matcher is reset before the list
 * refreshes. Returning true consumes the long press.
 */
package com.jallaren.cc.dial;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.jallaren.callcontrol.R;

/**
 * 清空输入框，重置联系人的目的按钮
 */
class ClearLongClickListener implements View.OnLongClickListener{
	final DialingPage activity;
	
	ClearLongClickListener (final DialingPage activity){
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.callButton.setBackgroundResource(R.drawable.call_number_button_lost);
		activity.addContactButton.setBackgroundResource(R.drawable.call_number_button_lost);
		if(activity.preferences.getDialShake()) {
			v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		
		activity.numberInput.setTextSize(18);
		activity.numberInput.setText(null);
		activity.numberPicked = false;
		activity.numberInput.setCursorVisible(false);
		// reset2 is queued on the matcher's handler thread, so seeds and the filter stack are
		// cleared only after this method returns.
		DialingPage.contactMatcher.reset2();
		activity.refreshList();
		return true;
	}
}
