/*
 * Opens the conversation's popup menu anchored at the clicked view, passing 3 and 0.
 */
package com.jallaren.cc.privacy;

import android.view.View;

class PopupMenuClickListener implements View.OnClickListener {

	final PrivacyConversation conversation;

	PopupMenuClickListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(View view) {
		conversation.showPopupMenu(view, 3, 0);
	}
}
