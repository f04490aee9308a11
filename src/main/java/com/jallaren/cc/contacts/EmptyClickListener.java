/*
 * Dialog click listener that takes no action on click, leaving any dismissal to the dialog itself.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {

	EmptyClickListener(final ContactsSearchActivity activity) {
		this.activity = activity;
	}

	final ContactsSearchActivity activity;

	public void onClick(final DialogInterface dialog, final int which) {
	}
}
