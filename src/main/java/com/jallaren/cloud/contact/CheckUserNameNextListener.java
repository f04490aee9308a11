/*
 * Click handler that only calls createTryLaterDialog on the CheckUserName activity passed to its
 * constructor.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class CheckUserNameNextListener implements View.OnClickListener {
	final CheckUserName checkUserNameActivity;

	CheckUserNameNextListener(CheckUserName checkUserName) {
		super();
		this.checkUserNameActivity = checkUserName;
	}

	@Override
	public void onClick(View v) {
		checkUserNameActivity.createTryLaterDialog();
	}

}
