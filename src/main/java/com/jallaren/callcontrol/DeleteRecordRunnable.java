/*
 * Deletes one row from AppConfig.smsUri on whatever thread runs it, using the id held by the given
 * listener.
 */
package com.jallaren.callcontrol;

import com.jallaren.AppConfig;

class DeleteRecordRunnable implements Runnable {

	SearchDeleteDialogListener searchDeleteDialogListener;

	DeleteRecordRunnable(
			SearchDeleteDialogListener searchDeleteDialogListener2) {
		super();
		this.searchDeleteDialogListener = searchDeleteDialogListener2;
	}

	public void run() {
		// The id is joined into the where clause as text, so a contactId of 42 gives _id=42, with
		// no selection args.
		this.searchDeleteDialogListener.activity.getContentResolver().delete(AppConfig.smsUri,
				"_id=" + this.searchDeleteDialogListener.contactId, null);
	}

}
