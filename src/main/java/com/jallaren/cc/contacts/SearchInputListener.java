package com.jallaren.cc.contacts;

class SearchInputListener implements KeyInputListener {

	SearchInputListener(ContactsSearchActivity activity) {
		this.activity = activity;
	}

	final ContactsSearchActivity activity;

	/**
	 * Keys are ignored while the selection is empty. Otherwise the list jumps to the typed letter.
	 */
	public void onKeyInput(char keyInput, int indexOfChar) {
		if (activity.selection.isEmpty()) {
		} else {
			activity.jumpToLetter(keyInput);
		}
	}
}
