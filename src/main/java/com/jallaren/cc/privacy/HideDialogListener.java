/*
 * Dialog button handler with a PrivacyConversation reference whose click does nothing.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class HideDialogListener implements DialogInterface.OnClickListener {

	final PrivacyConversation conversation;

	HideDialogListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
