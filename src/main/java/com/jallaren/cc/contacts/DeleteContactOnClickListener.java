/*
 * On a dialog click, this deletes the contact by id, shows a success toast and finishes the
 * details activity. Which button was pressed is ignored.
 */
package com.jallaren.cc.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class DeleteContactOnClickListener implements DialogInterface.OnClickListener {

	DeleteContactOnClickListener(ContactDetailsActivity activity, long contactId) {
		this.activity = activity;
		this.contactId = contactId;
	}

	final ContactDetailsActivity activity;
	final long contactId;

	public void onClick(DialogInterface dialog, int which) {
		ContactUtils.deleteContact(activity, contactId);
		Toast.makeText(activity, activity.getString(R.string.delete_success_toast), Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
