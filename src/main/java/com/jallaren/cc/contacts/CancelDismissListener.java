/*
 * When the dialog is cancelled, this removes dialog 3 from the activity and finishes it.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {

	CancelDismissListener(final ContactsSearchActivity activity) {
		this.activity = activity;
	}

	final ContactsSearchActivity activity;

	public void onCancel(final DialogInterface dialog) {
		activity.removeDialog(3);
		activity.finish();
	}
}
