package com.jallaren.callcontrol;

import android.view.View;
import android.widget.Toast;

/**
 * Delete button of MultipleDeleteContactList: asks for confirmation (dialog 0) when rows are
 * checked, otherwise only shows a toast.
 */
class MultipleDeleteContactListDeleteClickListener implements View.OnClickListener {
	final MultipleDeleteContactList list;

	MultipleDeleteContactListDeleteClickListener(MultipleDeleteContactList list) {
		this.list = list;
	}

	public void onClick(View v) {
		if (list.countChecked() > 0) {
			list.showDialog(0);
		} else {
			Toast.makeText(list, R.string.import_select_empty, Toast.LENGTH_SHORT).show();
		}
	}
}
