package com.jallaren.cc.contacts;

class SearchInputListener implements KeyInputListener {

	SearchInputListener(ContactsSearchActivity activity) {
		this.activity = activity;
	}

	final ContactsSearchActivity activity;

	/**
	 * Letters are ignored while the list is empty. Otherwise the list jumps to the typed letter.
	 */
	public void onLetterSelected(char keyInput, int indexOfChar) {
		if (activity.adapter.isEmpty()) {
		} else {
			activity.showLetterOverlay(keyInput);
		}
	}
}
