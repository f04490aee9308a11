package com.jallaren.callcontrol;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click in MultipleCheckedList: private mode also flips the row's key in selectedItems; the
 * left button then shows the number of checked rows.
 */
class MultipleCheckedListItemClickListener implements AdapterView.OnItemClickListener {
	final MultipleCheckedList owner;

	MultipleCheckedListItemClickListener(MultipleCheckedList owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.mode == 2) {
			owner.toggleItem(position);
		}
		int count = owner.countChecked();
		if (count > 0) {
			owner.leftButton.setText(owner.getString(owner.getNumbersResId(owner.mode), count));
		} else {
			owner.leftButton.setText(owner.getButtonTextResId(owner.mode));
		}
	}
}
