/*
 * Confirms deleting the selected record, choosing the store by the record's state: 2 removes a
 * call log entry by id, 1 removes an SMS, and other states delete nothing.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class DeleteContactDialogListener implements DialogInterface.OnClickListener {

	final PrivacyConversation conversation;

	DeleteContactDialogListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (conversation.selectedRecord.state == 2) {
			conversation.callLogDao.deleteCallLog((long) conversation.selectedRecord.id);
		} else if (conversation.selectedRecord.state == 1) {
			conversation.smsDb.deleteSms(conversation.selectedRecord.id);
		}
		// The toast and reload run even when the state matches neither branch; reloadMessages
		// rebuilds the list so the removed row disappears.
		Toast.makeText(conversation, R.string.del_contact_success, Toast.LENGTH_LONG).show();
		conversation.reloadMessages();
	}
}
