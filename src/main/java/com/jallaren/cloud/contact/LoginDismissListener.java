/*
 * Dialog button handler that dismisses Login's dialog field, which must be non-null when pressed.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnClickListener {
	final Login login;

	LoginDismissListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		login.dialog.dismiss();
	}

}
