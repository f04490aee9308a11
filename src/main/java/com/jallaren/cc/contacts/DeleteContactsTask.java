/*
 * Deletes a list of contact ids on whatever thread runs it. It then posts a BatchDeleteRunnable
 * carrying the list size to the activity's UI thread.
 */
package com.jallaren.cc.contacts;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

class DeleteContactsTask implements Runnable {

	DeleteContactsTask(final ContactsSearchActivity activity, final ArrayList contactIds,
	        final ProgressDialog progressDialog) {
		this.activity = activity;
		this.contactIds = contactIds;
		this.progressDialog = progressDialog;
	}

	final ContactsSearchActivity activity;
	final ArrayList contactIds;
	final ProgressDialog progressDialog;

	public void run() {

		ContentResolver resolver = activity.getContentResolver();

		StringBuilder ids = new StringBuilder();
		int size = contactIds.size();
		for (int i = 0; i < size; i++) {
			ids.append(contactIds.get(i));
			// Ids are joined with commas and flushed every 500 and at the end, so 1200 ids give
			// batches of 500, 500 and 200. Each flush deletes from both Contacts and RawContacts
			// with an IN list.
			if (i % 500 == 499 /* delete in batches of 500 ids */|| i == size - 1) {
				String numbersWhere = Contacts._ID + " IN " + "(" + ids + ")";
				resolver.delete(Contacts.CONTENT_URI, numbersWhere, null);
				resolver.delete(RawContacts.CONTENT_URI, RawContacts.CONTACT_ID + " IN " + "("
				        + ids + ")", null);

				ids = new StringBuilder();
			} else {
				ids.append(',');
			}
		}

		// An empty list sends no deletes but still posts a count of 0.
		final int count = contactIds.size();

		activity.runOnUiThread(new BatchDeleteRunnable(this, count));

	}
}
