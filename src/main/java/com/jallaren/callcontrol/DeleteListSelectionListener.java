/*
 * Item click handler that relabels the delete button after each tap, e.g. three checked rows fill
 * delete_numbers with 3, while zero restores the plain delete text.
 */
package com.jallaren.callcontrol;

import android.view.View;
import android.widget.AdapterView;

class DeleteListSelectionListener implements AdapterView.OnItemClickListener{

	final PrivateSmsReplyMultipleDeleteList list;
	DeleteListSelectionListener(PrivateSmsReplyMultipleDeleteList list){
		this.list = list;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int count = list.countCheckedItems();
		if(count > 0)
			list.deleteButton.setText(list.getString(
				R.string.delete_numbers, count));
		else
			list.deleteButton.setText(list.getString(R.string.delete));
	}

}
