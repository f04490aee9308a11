/*
 * Positive-button handler for the copy dialog: it reads the entry chosen by the long click, sets
 * up the activity's horizontal progress dialog sized to the file, and starts a FileCopyThread to
 * copy it.
 */
package com.jallaren.debug;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.TreeMap;

class CopyConfirmListener implements DialogInterface.OnClickListener {
	final FileManagerActivity activity;

	CopyConfirmListener(FileManagerActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TreeMap map = (TreeMap) activity.entries.get(activity.selectedIndex);
		// Cleared right after the entry is read, since onCreateDialog only builds the dialog while
		// selectedIndex is 0 or more.
		activity.selectedIndex = -1;
		File file = new File((String) map.get("APath"));

		activity.copyProgress = new ProgressDialog(activity);
		activity.copyProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The maximum is the byte length cast to int, the same unit as the running byte count that
		// copyFile sends.
		activity.copyProgress.setMax((int) file.length());
		activity.copyProgress.setCancelable(true);
		activity.copyProgress.show();

		FileCopyThread fct = new FileCopyThread(activity);
		fct.file = file;
		fct.start();
	}

}
