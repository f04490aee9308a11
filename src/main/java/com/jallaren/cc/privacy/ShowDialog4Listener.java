/*
 * Dialog button handler that, for any button, asks the conversation to show its managed dialog 4,
 * chaining one dialog into the next.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class ShowDialog4Listener implements DialogInterface.OnClickListener {

	final PrivacyConversation conversation;

	ShowDialog4Listener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		conversation.showDialog(4);
	}
}
