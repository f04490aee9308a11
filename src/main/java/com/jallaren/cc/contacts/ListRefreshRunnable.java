/*
 * Runnable that calls showPopupWindow2 on the list activity, so the call can be posted for later.
 */
package com.jallaren.cc.contacts;

class ListRefreshRunnable implements Runnable {
	final ContactsListActivity listActivity;

	ListRefreshRunnable(ContactsListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void run() {
		listActivity.showPopupWindow2();
	}
}
