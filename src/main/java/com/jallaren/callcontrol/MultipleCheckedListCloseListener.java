package com.jallaren.callcontrol;

import android.view.View;

/**
 * Right (cancel) button of MultipleCheckedList: closes the screen.
 */
class MultipleCheckedListCloseListener implements View.OnClickListener {
	final MultipleCheckedList owner;

	MultipleCheckedListCloseListener(MultipleCheckedList owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.finish();
	}
}
