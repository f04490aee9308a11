/*
 * Dialog click listener that removes dialog 3 and finishes the activity; it sets no result code.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {

	ExitOnClickListener(final ContactsSearchActivity activity) {
		this.activity = activity;
	}

	final ContactsSearchActivity activity;

	public void onClick(final DialogInterface dialog, final int which) {
		activity.removeDialog(3);
		activity.finish();
	}
}
