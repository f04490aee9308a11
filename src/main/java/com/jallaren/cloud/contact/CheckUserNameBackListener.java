/*
 * Click handler that only calls submitUserName on the CheckUserName activity passed to its
 * constructor.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class CheckUserNameBackListener implements View.OnClickListener {
	final CheckUserName checkUserNameActivity;

	CheckUserNameBackListener(CheckUserName checkUserName) {
		super();
		this.checkUserNameActivity = checkUserName;
	}

	@Override
	public void onClick(View v) {
		checkUserNameActivity.submitUserName();
	}

}
