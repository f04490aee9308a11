package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.service.ControlService;

class DeleteSpamSmsListener implements DialogInterface.OnClickListener {

	final PrivacyConversation conversation;

	DeleteSpamSmsListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The SMS observer is off while this record is reported and deleted, so it does not react
		// to this deletion.
		ControlService.unregisterSmsObserver();
		// Reporting comes first because it reads currentRecord fields before the SMS is deleted.
		conversation.spamReporter.reportSpam(conversation.threadId, conversation.currentRecord.date,
			conversation.currentRecord.location, conversation.currentRecord.address,
			conversation.currentRecord.callType, conversation.currentRecord.body);

		conversation.smsDb.deleteSms(conversation.currentRecord.recordId);
		ControlService.registerSmsObserver();
		conversation.refreshList();
		Toast.makeText(conversation, R.string.one_spam_sms_success, Toast.LENGTH_SHORT).show();

		ControlService.registerSmsObserver();
		CallSmsManager.getInstance(conversation.context).startSyncCallLogs();
	}
}
