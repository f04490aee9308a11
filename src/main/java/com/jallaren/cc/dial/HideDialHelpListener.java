/*
 * On a click while the help preference is set, shows the help dialog, clears the input hint and
 * turns the preference off, so later clicks do nothing.
 */
package com.jallaren.cc.dial;

import android.view.View;

class HideDialHelpListener implements View.OnClickListener{
	final DialingPage activity;
	
	HideDialHelpListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.preferences.getIsShowDialHelp()){
			activity.showHelpDialog();			
			activity.numberInput.setHint("");
			activity.preferences.setShowDialHelp(false);
		}
	}
}
