package com.jallaren.callcontrol;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click in MultipleDeleteContactList: the delete button shows the number of checked rows.
 */
class MultipleDeleteContactListItemClickListener implements AdapterView.OnItemClickListener {
	final MultipleDeleteContactList list;

	MultipleDeleteContactListItemClickListener(MultipleDeleteContactList list) {
		this.list = list;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int count = list.countChecked();
		if (count > 0) {
			list.leftButton.setText(list.getString(R.string.delete_numbers, count));
		} else {
			list.leftButton.setText(R.string.delete);
		}
	}
}
