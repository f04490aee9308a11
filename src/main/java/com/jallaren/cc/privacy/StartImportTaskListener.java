/*
 * Creates a fresh LoadConversationTask on each click, stores it in conversation.loadTask and runs
 * it; a new instance is needed because an AsyncTask executes only once.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class StartImportTaskListener implements DialogInterface.OnClickListener {

	final PrivacyConversation conversation;

	StartImportTaskListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		conversation.loadTask = new LoadConversationTask(conversation);
		conversation.loadTask.execute();
	}
}
