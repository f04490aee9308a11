/*
 * Dialog button handler that, for any button, asks the conversation to show managed dialog 7 in
 * place of the current one.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class ShowDialog7Listener implements DialogInterface.OnClickListener {

	final PrivacyConversation conversation;

	ShowDialog7Listener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		conversation.showDialog(7);
	}
}
