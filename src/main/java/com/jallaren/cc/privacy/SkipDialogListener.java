/*
 * Dialog button handler that keeps the conversation reference and does nothing on click.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class SkipDialogListener implements DialogInterface.OnClickListener {

	final PrivacyConversation conversation;

	SkipDialogListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
