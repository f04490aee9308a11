/*
 * Dialog button handler that removes Login's managed dialog whose id is defaultSession.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class LoginDialogListener implements DialogInterface.OnClickListener {
	final Login login;

	LoginDialogListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		login.removeDialog(login.defaultSession);
	}

}
