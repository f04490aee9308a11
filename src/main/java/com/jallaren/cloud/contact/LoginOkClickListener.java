/*
 * Forwards each click on the view it is attached to into the held Login's account-change check.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class LoginOkClickListener implements View.OnClickListener {
	final Login login;

	LoginOkClickListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		login.checkAccountChanged();
	}
}
