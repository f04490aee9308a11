/*
 * Click handler that calls the list adapter's onContentChanged, which reapplies the search filter
 * or restarts the full query.
 */
package com.jallaren.cc.contacts;

import android.view.View;

class ListRefreshListener implements View.OnClickListener {
	final ContactsListActivity listActivity;

	ListRefreshListener(ContactsListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void onClick(View v) {
		listActivity.contactAdapter.onContentChanged();
	}
}
