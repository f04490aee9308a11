/*
 * Dialog button handler that does nothing, so pressing the button only lets the dialog close.
 */
package com.jallaren.cc.dial;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener{
	final DialingPage activity;
	
	NoOpDialogListener(final DialingPage activity){
		this.activity= activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
