/*
 * Opens MicroblogingLogin with request code 0, so its result returns to Login's onActivityResult.
 */
package com.jallaren.cloud.contact;

import android.content.Intent;
import android.view.View;

class MicroblogLoginListener implements View.OnClickListener {
	final Login login;

	MicroblogLoginListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(login, MicroblogingLogin.class);
		login.startActivityForResult(intent, 0);
	}

}
