/*
 * Deletes the character just before the cursor in the dial input and tells the contact matcher to
 * drop a seed. When the last remaining character goes, the page returns to its idle look: both
 * action buttons get the inactive background, the number-picked flag is reset, text size goes back
 * to 18, the cursor is hidden and the list is refreshed.
 */
package com.jallaren.cc.dial;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.jallaren.callcontrol.R;

class BackspaceListener implements View.OnClickListener{
	final DialingPage activity;
	
	BackspaceListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.preferences.getDialShake()) {
			v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		
		String inputString = activity.numberInput.getText().toString();			// 输入到输入框里面的字符串
		// The selection end serves as the cursor position, so a cursor at 0 deletes nothing.
		int inputLen = activity.numberInput.getSelectionEnd();

		// 如果已经输入了字符，那么就需要调用matcher的删除接口
		if (activity.hasTypedNumber() && inputLen > 0) {
			// removeSeed2 only posts a message to the matcher's handler thread, so the seed is
			// removed after this method returns and no matter where the cursor is.
			DialingPage.contactMatcher.removeSeed2();
		}
		
		if(inputString.length() > 1){
        	if (inputLen > 0) {
        		activity.numberInput.getText().delete(inputLen-1, inputLen);
	        }
		}else if(inputString.length() == 1){
			if (inputLen > 0) {
	        	activity.numberInput.getText().delete(0, 1);
				activity.callButton.setBackgroundResource(R.drawable.call_number_button_lost);
				activity.addContactButton.setBackgroundResource(R.drawable.call_number_button_lost);
				activity.numberPicked = false;
				activity.numberInput.setTextSize(18);	
				activity.numberInput.setCursorVisible(false);
				activity.refreshList();
			}
		}
	}
}
