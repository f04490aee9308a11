/*
 * Click handler that starts adding a new contact through ContactUtils.insertContact with the list
 * activity's context.
 */
package com.jallaren.cc.contacts;

import android.view.View;

class ListVcardClickListener implements View.OnClickListener {
	final ContactsListActivity listActivity;

	ListVcardClickListener(ContactsListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void onClick(View v) {
		ContactUtils.insertContact(listActivity.context);
	}
}
