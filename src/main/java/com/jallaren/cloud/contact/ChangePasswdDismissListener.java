/*
 * Dialog button handler that dismisses the ChangePasswd activity's messageDialog, which must be
 * non-null by the time the button is pressed.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class ChangePasswdDismissListener implements DialogInterface.OnClickListener {
	final ChangePasswd changePasswdActivity;

	ChangePasswdDismissListener(ChangePasswd changePasswd) {
		super();
		this.changePasswdActivity = changePasswd;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		changePasswdActivity.messageDialog.dismiss();
	}

}
