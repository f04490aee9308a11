package com.jallaren.callcontrol;

/**
 * Runs the import of the checked contact rows off the UI thread; importSelected itself reports the
 * count to the list's handler.
 */
class ImportContactWorker extends Thread {
	final ImportContactList list;

	ImportContactWorker(ImportContactList list) {
		this.list = list;
	}

	@Override
	public void run() {
		list.importSelected();
	}
}
