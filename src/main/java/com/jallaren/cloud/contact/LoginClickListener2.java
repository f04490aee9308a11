package com.jallaren.cloud.contact;

import android.view.View;

class LoginClickListener2 implements View.OnClickListener {
	final Login login;

	LoginClickListener2(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		login.checkAccountChanged();
	}
}
