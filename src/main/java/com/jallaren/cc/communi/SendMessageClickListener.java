package com.jallaren.cc.communi;

import android.view.View;

/**
 * Add-contact icon of the compose screen: opens the contact picker for recipients.
 */
class SendMessageClickListener implements View.OnClickListener {

	final SendMessageActivity activity;

	SendMessageClickListener(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.launchSearchPicker();
	}
}
