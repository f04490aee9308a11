/*
 * Dialog button handler that adds the space's last imported phone number to the private contact
 * database, then confirms with a toast and reloads the list.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class AddContactClickListener implements DialogInterface.OnClickListener {
	final PrivacySpace space;
	AddContactClickListener(PrivacySpace s) {
		space = s;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean dbResult = false;
		// Any nonzero return counts as success; zero leaves the screen unchanged.
		dbResult = space.privateContactDb.addPrivateNumber(space.lastImportedPhone) != 0;
		if (dbResult) {
			int count = 1;
			String message = new StringBuffer().append(space.getString(R.string.have_added_private_contact, count)).toString();
			Toast.makeText(space, message, Toast.LENGTH_SHORT).show();
			space.reloadContacts();
		}
	}
}
