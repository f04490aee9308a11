/*
 * Handles a letter selected on the index bar by jumping the list to that letter unless the adapter
 * is empty; displayY is not used.
 */
package com.jallaren.cc.contacts;

class ListSectionSelectListener implements KeyInputListener {
	final ContactsListActivity listActivity;

	ListSectionSelectListener(ContactsListActivity activity) {
		listActivity = activity;
	}

	@Override
	public void onLetterSelected(char sectionIndex, int displayY) {
		if (!listActivity.contactAdapter.isEmpty()) {
			listActivity.jumpToLetter(sectionIndex);
		}
	}
}
