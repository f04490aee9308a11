/*
 * Click handler that chooses its action by the conversation's groupId: group 6 exits the current
 * mode without logging, and any other group logs event 713 and returns to the list.
 */
package com.jallaren.cc.privacy;

import android.view.View;

import com.jallaren.cc.db.UserDataManager;

class ConversationActionListener implements View.OnClickListener {

	final PrivacyConversation conversation;

	ConversationActionListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(View view) {
		if (conversation.groupId == 6) {
			conversation.exitMode();
		} else {
			UserDataManager.logEvent(conversation, 713);
			conversation.backToList();
		}
	}
}
