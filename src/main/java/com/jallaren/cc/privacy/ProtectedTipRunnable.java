/*
 * Runnable that shows the protected tip popup to the left of the private space icon and stores the
 * returned window on the conversation.
 */
package com.jallaren.cc.privacy;

import com.jallaren.callcontrol.R;

/**
 * Shows the protected tip popup near anchorView and keeps it in conversation.popupWindow.
 */
class ProtectedTipRunnable implements Runnable {

	final PrivacyConversation conversation;

	ProtectedTipRunnable(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void run() {
		// The y offset is the icon height twice plus 100, so a 48-pixel icon gives 196; getLeft
		// and getHeight read 0 before layout, so this must run after the icon is laid out.
		conversation.popupWindow = PrivacyKeypadAdapter.showPopupLeft(conversation, 500,
			conversation.privacySpaceIcon, conversation.privacySpaceIcon.getLeft(),
			conversation.privacySpaceIcon.getHeight() + conversation.privacySpaceIcon.getHeight() + 100,
			R.string.protected_tip, conversation.topClickListener);
	}
}
