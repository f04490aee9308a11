package com.jallaren.cc.communi;

import android.view.View;

/**
 * Attachment area of the compose screen: opens the popup menu with id 3 at position 0.
 */
class SendTypeClickListener implements View.OnClickListener {

	final SendMessageActivity activity;

	SendTypeClickListener(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPopup(v, 3, 0);
	}
}
