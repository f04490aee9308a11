/*
 * Opens a contact search for the typed number through CommonHelper and then clears the input. The
 * text is read before clearing, so the search receives it in full.
 */
package com.jallaren.cc.dial;

import android.view.View;

import com.jallaren.cc.common.CommonHelper;

class CopyNumberListener implements View.OnClickListener{
	final DialingPage activity;
	
	CopyNumberListener(final DialingPage activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CommonHelper.openContactSearchByPhone(activity.context,
				activity.numberInput.getText().toString());
        
        activity.clearInput();
	}
}
