package com.jallaren.callcontrol;

/**
 * Runs the import of the checked SMS sender rows off the UI thread; importSelected itself reports the
 * count to the list's handler.
 */
class ImportSmsWorkerThread extends Thread {
	final ImportSmsListWithBlackWhite list;

	ImportSmsWorkerThread(ImportSmsListWithBlackWhite list) {
		this.list = list;
	}

	@Override
	public void run() {
		list.importSelected();
	}
}
