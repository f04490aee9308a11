/*
 * Click handler that opens ContactsSearchActivity with search mode 2 in the EXTRA_SEARCH_MODE
 * extra. In mode 2, SearchFocusListener shows the batch-delete hint.
 */
package com.jallaren.cc.contacts;

import android.content.Intent;
import android.view.View;

class ListSearchClickListener implements View.OnClickListener {
	final ContactsListActivity listActivity;

	ListSearchClickListener(ContactsListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(listActivity.context, ContactsSearchActivity.class);
		intent.putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", 2);
		listActivity.context.startActivity(intent);
	}
}
