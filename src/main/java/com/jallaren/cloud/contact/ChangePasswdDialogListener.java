/*
 * Dialog button handler that removes the ChangePasswd activity's managed dialog with id dialogId,
 * so the next showDialog for that id builds a fresh one.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class ChangePasswdDialogListener implements DialogInterface.OnClickListener {
	final ChangePasswd changePasswdActivity;

	ChangePasswdDialogListener(ChangePasswd changePasswd) {
		super();
		this.changePasswdActivity = changePasswd;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		changePasswdActivity.removeDialog(changePasswdActivity.dialogId);
	}

}
