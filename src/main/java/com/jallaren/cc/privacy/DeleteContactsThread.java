/*
 * Background thread that walks the DelPrivateContacts list and removes each checked number from
 * the private numbers of the current password id, posting a progress message to the activity's
 * handler after each removal.
 */
package com.jallaren.cc.privacy;

import android.os.Handler;

import com.jallaren.cc.db.CallRecord;

class DeleteContactsThread extends Thread {

	final DelPrivateContacts contacts;

	DeleteContactsThread(DelPrivateContacts contacts) {
		this.contacts = contacts;
	}

	@Override
	public void run() {
		super.run();

		int listCount = contacts.contactList.getCount();
		int i = 1;
		Handler handler;
		for (int position = 0; position < listCount; position++) {
			if (contacts.contactList.isItemChecked(position)) {
				// selectedContacts must be indexed like the list view, so each position maps to
				// its CallRecord.
				CallRecord record = (CallRecord) contacts.selectedContacts.get(position);
				contacts.privateDataManager.deletePrivateNumber(contacts.preferences.getCurrentPrivatePwdId(), record.phoneNumber);
				handler = contacts.handler;
				// The counter starts at 1 and is raised before sending, so the first deletion
				// posts what 1 carrying 2, the second 3.
				++i;
				handler.sendMessage(handler.obtainMessage(1, Integer.valueOf(i)));
			}
		}
	}
}
