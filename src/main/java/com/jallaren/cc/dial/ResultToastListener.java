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
		// Adds the number to the black list and shows the result message, then clears the input.
		// The caller passes the name as phoneNumber and the number as label.
		Toast.makeText(activity.context, activity.contactDb.blackAddMessage(
				phoneNumber, label), Toast.LENGTH_SHORT).show();
		activity.clearInput();
	}
}
