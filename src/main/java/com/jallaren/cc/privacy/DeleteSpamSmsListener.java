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
		// The SMS observer is off while this record is written back to the system store and
		// deleted here, so it does not react to either change.
		ControlService.unregisterSmsObserver();
		// Restoring comes first because it reads selectedRecord fields before the SMS is deleted:
		// location is the body, type the read flag, callType the SMS type and body the card.
		conversation.smsRepository.sendSimSms(conversation.phoneNumber, conversation.selectedRecord.lastTime,
			conversation.selectedRecord.location, conversation.selectedRecord.type,
			conversation.selectedRecord.callType, conversation.selectedRecord.body);

		conversation.smsDb.deleteSms(conversation.selectedRecord.id);
		ControlService.registerSmsObserver();
		conversation.reloadMessages();
		Toast.makeText(conversation, R.string.one_spam_sms_success, Toast.LENGTH_SHORT).show();

		ControlService.registerSmsObserver();
		CallSmsManager.getInstance(conversation.context).startSyncCallLogs();
	}
}
