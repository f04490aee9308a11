/*
 * Click handler that shows notify dialog 0 while the private SMS filter switch is off, and opens
 * the contact record for the conversation's phone number once it is on.
 */
package com.jallaren.cc.privacy;

import android.view.View;

import com.jallaren.cc.common.CommonHelper;

class PrivateFilterClickListener implements View.OnClickListener {

	final PrivacyConversation conversation;

	PrivateFilterClickListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(View view) {
		if (!conversation.preferences.getPrivateSmsFilterSwitch()) {
			conversation.showNotifyDialog(0);
		} else {
			CommonHelper.openContactRecord(conversation.context, conversation.phoneNumber);
		}
	}
}
