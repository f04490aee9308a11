package com.jallaren.callcontrol;

import android.view.View;

/**
 * Cancel button of MultipleDeleteContactList: closes the screen.
 */
class MultipleDeleteContactListCloseListener implements View.OnClickListener {
	final MultipleDeleteContactList list;

	MultipleDeleteContactListCloseListener(MultipleDeleteContactList list) {
		this.list = list;
	}

	public void onClick(View v) {
		list.finish();
	}
}
