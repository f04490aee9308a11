package com.jallaren.cc.privacy;

import android.view.View;

/**
 * Add icon shown for a stranger (groupId 6): keeps the number as a private contact.
 */
class PrivacyConversationHandlerClickListener implements View.OnClickListener {
	final PrivacyConversation conversation;

	PrivacyConversationHandlerClickListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(View view) {
		conversation.onContactImported();
	}
}
