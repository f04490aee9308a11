/*
 * Dialog button handler that starts the login again by calling startLogin on the Login activity.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class LoginRetryListener implements DialogInterface.OnClickListener {
	final Login login;

	LoginRetryListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		login.startLogin();
	}

}
