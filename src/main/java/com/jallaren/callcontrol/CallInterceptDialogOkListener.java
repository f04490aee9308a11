/*
 * On the dialog's OK button, dismisses the dialog and has the owner dial the forward code for its
 * current reject method.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class CallInterceptDialogOkListener implements
		DialogInterface.OnClickListener {
	final CallInterceptRule owner;
	
	CallInterceptDialogOkListener(
			CallInterceptRule owner){
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.dialForwardCode(owner.rejectMethod);
	}

}
