/*
 * Handles the confirm click of the add-contact screen: saves to the system contacts, closes the
 * activity, then shows a short success toast.
 */
package com.jallaren.callcontrol;

import android.view.View;
import android.widget.Toast;

class AddContactClickListener implements View.OnClickListener {

	final AddContactToSysActivity activity;

	AddContactClickListener(AddContactToSysActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.addToSystemContacts();
		activity.finish();
		Toast.makeText(activity, R.string.add_contact_sucess_toast,
				Toast.LENGTH_SHORT).show();
	}
}
