/*
 * Logs event 713 and sends the PrivacyConversation back to its list on every click, whatever its
 * group.
 */
package com.jallaren.cc.privacy;

import android.view.View;

import com.jallaren.cc.db.UserDataManager;

class ExitClickListener implements View.OnClickListener {

	final PrivacyConversation conversation;

	ExitClickListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(View view) {
		UserDataManager.logEvent(conversation, 713);
		conversation.backToList();
	}
}
