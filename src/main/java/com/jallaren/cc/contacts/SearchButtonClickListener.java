/*
 * Handles the search screen's confirm button. It reads the selected contact ids from the adapter,
 * stores their count in the activity and branches on searchMode. Mode 3 returns joined contact
 * cards and mode 4 returns names and numbers. Mode 5 starts a background runnable behind dialog 1,
 * mode 6 saves the selection through ShareContactsTask behind a progress dialog, and mode 2 asks
 * for delete confirmation. Modes 4 to 6 resolve names and numbers by scanning every row of
 * phoneContentUri.
 */
package com.jallaren.cc.contacts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

import java.util.ArrayList;

/**
 * Acts on the selected contacts according to searchMode. With no selection, it only shows a toast.
 */
class SearchButtonClickListener implements View.OnClickListener {

	SearchButtonClickListener(final ContactsSearchActivity activity) {
		this.activity = activity;
	}

	final ContactsSearchActivity activity;

	public void onClick(View view) {
		ArrayList selected = activity.adapter.getSelectedIds();
		// ShareContactsTask later reads selectedCount for its toast.
		activity.selectedCount = selected.size();

		if (selected.size() > 0) {
			Cursor cursor ;
			String[] manyNames ;
			String[] manyNumbers ;

			if (activity.searchMode == 3) {
				// join the contact cards, keeping only the last signature
				final String cardSignal = ContactsSearchActivity.sInstance.getString(R.string.card_signal);
				final StringBuilder manyCards = new StringBuilder();
				for (int i = 0; i < selected.size(); i++) {
					manyCards.append(ContactUtils.buildContactCardText(activity,
					        ((Long) selected.get(i)).longValue()));
					// Each card ends with "\n" plus the signature. Trimming the signature's length
					// from every card but the last keeps that "\n" and adds "\r\n", so "A\nS" and
					// "B\nS" join as "A\n\r\nB\nS".
					if (i < selected.size() - 1) {
						final int length = manyCards.length();
						manyCards.delete(length - cardSignal.length(), length);
						manyCards.append("\r\n");
					}
				}

				Intent intent1 = new Intent();
				intent1.putExtra("com.jallaren.cc.EXTRA_CARD_TEXT", manyCards.toString());
				// -1 is Activity.RESULT_OK.
				activity.setResult(-1, intent1);
				activity.finish();
			} else if (activity.searchMode == 4) {
				// With an empty adapter this branch does nothing, and the activity stays open.
				if (!activity.adapter.isEmpty()) {

					Cursor cursor1 = activity.getContentResolver().query(activity.phoneContentUri,
					        ContactsSearchActivity.CONTACT_PROJECTION, null, null,
					        ContactsSearchActivity.sortKeyColumn);

					if (cursor1 != null && cursor1.moveToFirst()) {

						// The arrays are sized by the selection and filled in cursor sort order,
						// not in selection order. Selected ids with no matching row leave null
						// slots at the end.
						manyNames = new String[selected.size()];
						manyNumbers = new String[selected.size()];
						int manyIndex = 0;
						do {
							// Column 0 of CONTACT_PROJECTION is compared with the selected ids;
							// columns 1 and 2 give the name and number.
							if (selected.contains(Long.valueOf(cursor1.getLong(0)))) {
								manyNames[manyIndex] = cursor1.getString(1);
								manyNumbers[manyIndex] = cursor1.getString(2);
								manyIndex++;
							}

						} while (cursor1.moveToNext());

						final Intent intent23 = new Intent();

						intent23.putExtra("com.jallaren.cc.EXTRA_NAMES", manyNames);
						intent23.putExtra("com.jallaren.cc.EXTRA_NUMBERS", manyNumbers);
						activity.setResult(-1, intent23);
					}
					
					if (cursor1 != null) {
						cursor1.close();
					}

					// The activity finishes even when the cursor was null or empty, in which case
					// no result data was set.
					activity.finish();
				}
			} else if (activity.searchMode == 5) {
				if (!activity.adapter.isEmpty()) {
					String[] deleteNames;
					String[] deleteNumbers;
					Cursor deleteCursor = activity.getContentResolver().query(activity.phoneContentUri,
					        ContactsSearchActivity.CONTACT_PROJECTION, null, null,
					        ContactsSearchActivity.sortKeyColumn);

					if (deleteCursor != null && deleteCursor.moveToFirst()) {
						deleteNames = new String[selected.size()];
						deleteNumbers = new String[selected.size()];
						int deleteCount = 0;
						do {
							if (selected.contains(Long.valueOf(deleteCursor.getLong(0)))) {
								deleteNames[deleteCount] = deleteCursor.getString(1);
								deleteNumbers[deleteCount] = deleteCursor.getString(2);

								deleteCount++;
							}

						} while (deleteCursor.moveToNext());

						// Dialog 1 stays up while DelayedSearchRunnable runs on a new thread with
						// the collected names and numbers.
						activity.showDialog(1);

						new Thread(new DelayedSearchRunnable(activity,
								deleteNames, deleteNumbers)).start();
					}
					if (deleteCursor != null) {
						deleteCursor.close();
					}
				}
			} else if (activity.searchMode == 6) {
				if (!activity.adapter.isEmpty()) {
					String addNames[];
					String addNumbers[];
					cursor = activity.getContentResolver().query(activity.phoneContentUri,
							ContactsSearchActivity.CONTACT_PROJECTION, null, null,
							ContactsSearchActivity.sortKeyColumn);

					if (cursor != null && cursor.moveToFirst()) {
						addNames = new String[selected.size()];
						addNumbers = new String[selected.size()];
						int addIndex = 0;
						do {
							if (selected.contains(Long.valueOf(cursor.getLong(0)))) {
								addNames[addIndex] = cursor.getString(1);
								addNumbers[addIndex] = cursor.getString(2);
								addIndex++;
							}
						} while (cursor.moveToNext());
						// The dialog is kept on the activity so ShareContactsTask can cancel it
						// when saving ends.
						activity.progressDialog = new ProgressDialog(ContactsSearchActivity.sInstance);
						activity.progressDialog.setProgress(1);
						activity.progressDialog
						        .setMessage(activity.getString(R.string.wait));
						activity.progressDialog.show();
						new ShareContactsTask(activity, addNames, addNumbers).execute();
					}
					if (cursor != null) {
						cursor.close();
					}
				}
			} else if (activity.searchMode == 2) {
				// Mode 2 hands off to the activity's confirmation; any other mode does nothing.
				activity.showDeleteConfirm();
			}
		} else {
			Toast.makeText(ContactsSearchActivity.sInstance, R.string.select_contact, Toast.LENGTH_SHORT).show();
		}
	}
}
