package com.jallaren.cc.privacy;

import android.view.View;

class PrivateFilterClickListener implements View.OnClickListener {

	final PrivacyConversation conversation;

	PrivateFilterClickListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(View view) {
		// While the filter is off, a click starts setup instead of opening the thread.
		if (!conversation.preferences.getPrivateSmsFilterSwitch()) {
			conversation.startSetup(0);
		} else {
			conversation.dispatcher.openConversation(conversation.context, conversation.threadId);
		}
	}
}
