/*
 * Updates the delete button label with the selection count on each selection change. Modes 3 to 6
 * use the batch-select text and other modes the batch-delete text; for example, three items give
 * the text followed by "(3)".
 */
package com.jallaren.cc.contacts;

import com.jallaren.callcontrol.R;

import java.util.ArrayList;

class SearchSelectionListener implements SelectionListener {
	final ContactsSearchActivity searchActivity;

	SearchSelectionListener(ContactsSearchActivity activity) {
		searchActivity = activity;
	}

	@Override
	public void onSelectionChanged(ArrayList selectedItems) {
		int strid = R.string.menu_button_batch_delete;
		if (searchActivity.searchMode == 3 || searchActivity.searchMode == 4 || searchActivity.searchMode == 5 || searchActivity.searchMode == 6) {
			strid = R.string.menu_button_batch_select;
		}
		searchActivity.deleteButton.setText(searchActivity.getString(strid) + "(" + selectedItems.size() + ")");
	}
}
