package com.jallaren.cc.privacy;

import android.view.View;

/**
 * Call icon of the conversation header: dials the number and marks the call as a private one, so
 * that message 301 moves it into the private call log.
 */
class PrivacyConversationCallClickListener implements View.OnClickListener {
	final PrivacyConversation conversation;

	PrivacyConversationCallClickListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(View view) {
		PrivacyConversation.pendingPrivateCall = true;
		conversation.callManager.callNumber(conversation, conversation.phoneNumber);
	}
}
