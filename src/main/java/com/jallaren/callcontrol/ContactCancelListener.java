/*
 * Closes the add-contact screen without saving anything when the cancel control is clicked.
 */
package com.jallaren.callcontrol;

import android.view.View;

class ContactCancelListener implements View.OnClickListener {

	final AddContactToSysActivity activity;

	ContactCancelListener(AddContactToSysActivity activity1) {
		activity = activity1;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
