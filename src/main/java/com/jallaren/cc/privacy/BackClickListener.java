/*
 * Logs event 713 for the conversation when the back view is clicked, then asks the
 * PrivacyConversation to leave its current mode.
 */
package com.jallaren.cc.privacy;

import android.view.View;

import com.jallaren.cc.db.UserDataManager;

class BackClickListener implements View.OnClickListener {

	final PrivacyConversation conversation;

	BackClickListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(View view) {
		UserDataManager.logEvent(conversation, 713);
		conversation.exitMode();
	}
}
