package com.jallaren.cc.communi;

import android.view.View;

/**
 * Focus on the recipients field shows the suggestion list again while a recipient is being typed.
 */
class ShowOnFocusListener implements View.OnFocusChangeListener {

	final SendMessageActivity activity;

	ShowOnFocusListener(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			String text = activity.receiverField.getText().toString();
			if (text.length() > 0 && !activity.endsWithSeparator(text)) {
				activity.contactsList.setVisibility(View.VISIBLE);
			}
		}
	}
}
