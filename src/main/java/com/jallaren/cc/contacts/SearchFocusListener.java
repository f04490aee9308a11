/*
 * Sets the search box hint from focus and search mode. Gaining focus clears the hint. On losing
 * focus, modes 0, 2 and 3 show the batch-delete hint, while modes 1, 4, 5 and 6 show the search
 * hint.
 */
package com.jallaren.cc.contacts;

import android.view.View;

import com.jallaren.callcontrol.R;

class SearchFocusListener implements View.OnFocusChangeListener {
	final ContactsSearchActivity searchActivity;

	SearchFocusListener(ContactsSearchActivity activity) {
		searchActivity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			searchActivity.searchEdit.setHint(null);
		} else {
			if (searchActivity.searchMode == 2 || searchActivity.searchMode == 3 || searchActivity.searchMode == 4 || searchActivity.searchMode == 5 || searchActivity.searchMode == 6) {
				searchActivity.searchEdit.setHint((searchActivity.searchMode == 2 || searchActivity.searchMode == 3) ? R.string.batch_delete_edit_hint : R.string.search_edit_hint);
			} else {
				// Any mode outside 0 to 6 leaves the current hint unchanged.
				if (searchActivity.searchMode == 1 || searchActivity.searchMode == 0) {
					searchActivity.searchEdit.setHint((searchActivity.searchMode != 1) ? R.string.batch_delete_edit_hint : R.string.search_edit_hint);
				}
			}
		}
	}
}
