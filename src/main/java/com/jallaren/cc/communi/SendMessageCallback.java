package com.jallaren.cc.communi;

import com.jallaren.cc.adapter.PopupListener;

/**
 * Resizes of the compose layout (the soft keyboard opening or closing) close the popup menu, which
 * would otherwise stay anchored to the old position.
 */
class SendMessageCallback implements PopupListener {

	final SendMessageActivity activity;

	SendMessageCallback(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLayoutChanged(int left, int top, int right, int bottom) {
		activity.hidePopup();
	}
}
