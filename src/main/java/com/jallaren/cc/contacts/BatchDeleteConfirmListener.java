/*
 * Handles the confirm button of the batch-delete dialog by passing the search adapter's selected
 * ids to the search activity's deleteContacts.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;

import java.util.ArrayList;

class BatchDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ContactsSearchActivity searchActivity;

	BatchDeleteConfirmListener(ContactsSearchActivity activity) {
		searchActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ArrayList checkedItmes = searchActivity.adapter.getSelectedIds();
		searchActivity.deleteContacts(checkedItmes);
	}
}
