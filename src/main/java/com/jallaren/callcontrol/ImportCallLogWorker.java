package com.jallaren.callcontrol;

/**
 * Runs the import of the checked call log rows off the UI thread; importSelected itself reports the
 * count to the list's handler.
 */
class ImportCallLogWorker extends Thread {
	final ImportCallLogList list;

	ImportCallLogWorker(ImportCallLogList list) {
		this.list = list;
	}

	@Override
	public void run() {
		list.importSelected();
	}
}
