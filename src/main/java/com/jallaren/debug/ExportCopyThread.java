/*
 * Runs ExportTelNum.copyDatabase off the UI thread and prints any exception instead of letting it
 * escape run.
 */
package com.jallaren.debug;

class ExportCopyThread extends Thread {
	final ExportTelNum exportTelNum;

	ExportCopyThread(ExportTelNum parent) {
		super();
		exportTelNum = parent;
	}

	@Override
	public void run() {
		super.run();
		try {
			exportTelNum.copyDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
