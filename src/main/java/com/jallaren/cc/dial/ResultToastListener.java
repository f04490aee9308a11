package com.jallaren.cc.dial;

import android.content.DialogInterface;
import android.widget.Toast;

class ResultToastListener implements DialogInterface.OnClickListener{
	final DialingPage activity;
	final String phoneNumber;
	final String label;
	
	ResultToastListener(final DialingPage activity,String phoneNumber,String label){
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.label = label;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Shows the result message for this number and label, then clears the input.
		Toast.makeText(activity.context, activity.contactDb.buildResultMessage(
				phoneNumber, label), Toast.LENGTH_SHORT).show();
		activity.clearInput();
	}
}
