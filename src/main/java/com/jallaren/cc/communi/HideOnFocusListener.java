package com.jallaren.cc.communi;

import android.view.View;

/**
 * Focus on the message body hides the suggestion list and any open popup menu.
 */
class HideOnFocusListener implements View.OnFocusChangeListener {

	final SendMessageActivity activity;

	HideOnFocusListener(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.contactsList.setVisibility(View.INVISIBLE);
			activity.hidePopup();
		}
	}
}
