/*
 * Click handler that passes straight through to submitPasswordChange on the ChangePasswd activity
 * given at construction.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class ChangePasswdClickListener implements View.OnClickListener {
	final ChangePasswd changePasswdActivity;

	ChangePasswdClickListener(ChangePasswd changePasswd) {
		super();
		this.changePasswdActivity = changePasswd;
	}

	@Override
	public void onClick(View v) {
		changePasswdActivity.submitPasswordChange();
	}

}
