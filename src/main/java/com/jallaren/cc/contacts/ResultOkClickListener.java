/*
 * Dialog click listener that sets result code 100 before removing dialog 3 and finishing, so the
 * caller receives 100.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;

class ResultOkClickListener implements DialogInterface.OnClickListener {

	ResultOkClickListener(final ContactsSearchActivity activity) {
		this.activity = activity;
	}

	final ContactsSearchActivity activity;

	public void onClick(final DialogInterface dialog, final int which) {
		activity.setResult(100);
		activity.removeDialog(3);
		activity.finish();
	}
}
