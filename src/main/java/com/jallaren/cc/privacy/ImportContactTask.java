/*
 * Imports the contacts checked in ImportPrivateContact on a background thread, then on the main
 * thread closes the import dialog, shows how many were added and finishes the activity. When
 * fromWhere is 3 and the release string contains 2.3 or 4.0, it also sets result code 23. That
 * result carries the checked contacts' display names.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class ImportContactTask extends AsyncTask<Object, Void, Boolean> {

	final ImportPrivateContact contact;

	ImportContactTask(ImportPrivateContact contact) {
		this.contact = contact;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// There is no false path, so onPostExecute's success branch runs whenever importSelected
		// returns normally.
		contact.importSelected();
		return true;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		if (success) {
			Intent intent = new Intent(contact, PrivacySpace.class);
			String sdkVersion = Build.VERSION.RELEASE;
			if (contact.fromWhere == 3
					&& (sdkVersion.contains("2.3") || sdkVersion.contains("4.0"))) {
				// Each checked row's name is written at index unusedCount, which then advances;
				// the array has checkedCount slots, so the checked rows counted from the starting
				// unusedCount must fit within it.
				String[] contactName = new String[contact.checkedCount];
				for (int pos = 0; pos < contact.contactList.getCount(); pos++) {
					if (contact.contactList.isItemChecked(pos)) {
						Cursor cursor = (Cursor) contact.contactList.getItemAtPosition(pos);
						String name = cursor.getString(cursor
								.getColumnIndex("display_name"));
						contactName[contact.unusedCount] = name;
						contact.unusedCount++;
					}
				}
				// Both bundles are merged into the same intent extras, so the result carries
				// version and contact_name together.
				Bundle bundle = new Bundle();
				Bundle bundle2 = new Bundle();
				bundle.putString("version", "2.3");
				bundle2.putStringArray("contact_name", contactName);
				intent.putExtras(bundle);
				intent.putExtras(bundle2);
				contact.setResult(23, intent);
			}
			contact.importDialog.cancel();
			// The %d placeholder is replaced by plain text substitution, so the string resource is
			// not run through a formatter.
			Toast.makeText(contact,
				contact.getString(R.string.add_some_contact).replace("%d",
					Integer.toString(contact.checkedCount)), Toast.LENGTH_SHORT)
				.show();
			contact.finish();
		}

		super.onPostExecute(success);
	}
}
