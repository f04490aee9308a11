/*
 * Negative-button handler for the copy dialog; onClick does nothing, so cancel just closes the
 * dialog and leaves selectedIndex as it was.
 */
package com.jallaren.debug;

import android.content.DialogInterface;

class CopyCancelListener implements DialogInterface.OnClickListener {
	final FileManagerActivity activity;

	CopyCancelListener(FileManagerActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
