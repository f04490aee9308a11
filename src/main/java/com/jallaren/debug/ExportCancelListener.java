/*
 * Clears ExportTelNum.running when the progress dialog is cancelled, which makes copyDatabase stop
 * after its current chunk.
 */
package com.jallaren.debug;

import android.content.DialogInterface;

class ExportCancelListener implements DialogInterface.OnCancelListener {
	final ExportTelNum exportTelNum;

	ExportCancelListener(ExportTelNum parent) {
		exportTelNum = parent;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		exportTelNum.running = false;
	}
}
