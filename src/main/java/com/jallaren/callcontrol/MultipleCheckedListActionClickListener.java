package com.jallaren.callcontrol;

import android.view.View;
import android.widget.Toast;

import com.jallaren.cc.privacy.PrivateSpaceImporter;

/**
 * Left button of MultipleCheckedList: in private mode it imports the selected numbers into
 * private space, otherwise it asks to delete the checked rows (dialog 2). Nothing selected only
 * shows a toast.
 */
class MultipleCheckedListActionClickListener implements View.OnClickListener {
	final MultipleCheckedList owner;

	MultipleCheckedListActionClickListener(MultipleCheckedList owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (owner.mode == 2) {
			if (owner.selectedItems.size() > 0) {
				new PrivateSpaceImporter(owner, owner.handler).importList(owner.selectedItems, owner);
			} else {
				Toast.makeText(owner, R.string.import_select_empty, Toast.LENGTH_SHORT).show();
			}
		} else if (owner.countChecked() > 0) {
			owner.showDialog(2);
		} else {
			Toast.makeText(owner, R.string.import_select_empty, Toast.LENGTH_SHORT).show();
		}
	}
}
