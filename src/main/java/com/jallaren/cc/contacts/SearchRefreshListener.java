/*
 * Click handler that calls the search adapter's onContentChanged.
 */
package com.jallaren.cc.contacts;

import android.view.View;

class SearchRefreshListener implements View.OnClickListener {
	final ContactsSearchActivity searchActivity;

	SearchRefreshListener(ContactsSearchActivity activity) {
		searchActivity = activity;
	}

	@Override
	public void onClick(View v) {
		searchActivity.adapter.onContentChanged();
	}
}
