/*
 * Cancel handler that closes the search activity. In modes 3 to 6 it first sets RESULT_CANCELED
 * with no data; other modes just finish.
 */
package com.jallaren.cc.contacts;

import android.app.Activity;
import android.view.View;

class SearchCancelListener implements View.OnClickListener {
	final ContactsSearchActivity searchActivity;

	SearchCancelListener(ContactsSearchActivity activity) {
		searchActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (searchActivity.searchMode == 3 || searchActivity.searchMode == 4 || searchActivity.searchMode == 5 || searchActivity.searchMode == 6) {
			searchActivity.setResult(Activity.RESULT_CANCELED, null);
		}
		searchActivity.finish();
	}
}
