package com.jallaren.cc.privacy;

import com.jallaren.callcontrol.R;

/**
 * Shows the protected tip popup near anchorView and keeps it in conversation.protectedTip.
 */
class ProtectedTipRunnable implements Runnable {

	final PrivacyConversation conversation;

	ProtectedTipRunnable(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void run() {
		// Vertical offset is twice the anchor height plus 100; a height of 40 gives 180.
		conversation.protectedTip = PrivacyKeypadAdapter.showPopupLeft(conversation, 500,
			conversation.anchorView, conversation.anchorView.getLeft(),
			conversation.anchorView.getHeight() + conversation.anchorView.getHeight() + 100,
			R.string.protected_tip, conversation.tipListener);
	}
}
