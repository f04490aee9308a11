/*
 * Passes the current text of the Login user name field, which may be empty, to
 * CommonHelper.openUserPage.
 */
package com.jallaren.cloud.contact;

import android.view.View;

import com.jallaren.cc.common.CommonHelper;

class CopyUsernameListener implements View.OnClickListener {
	final Login login;

	CopyUsernameListener(Login login) {
		super();
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		String account = login.userNameInput.getText().toString();
		CommonHelper.openUserPage(login, account);
	}

}
