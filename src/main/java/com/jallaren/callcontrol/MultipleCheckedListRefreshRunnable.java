package com.jallaren.callcontrol;

/**
 * Refreshes the list of a MultipleCheckedList once more after creation.
 */
class MultipleCheckedListRefreshRunnable implements Runnable {
	final MultipleCheckedList owner;

	MultipleCheckedListRefreshRunnable(MultipleCheckedList owner) {
		this.owner = owner;
	}

	public void run() {
		owner.refreshList();
	}
}
