/*
 * Turns on or opens the private SMS filter from a conversation. When the switch is off, users at
 * level 32 get upgrade dialog 11 and everyone else has it switched on at once. When it is on,
 * PrivacySetActivity opens. Every click then logs event 714 with the user level and from.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.UserDataManager;

class PrivateSpaceSwitchListener implements View.OnClickListener {

	final PrivacyConversation conversation;

	PrivateSpaceSwitchListener(PrivacyConversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public void onClick(View view) {
		// from ends as 0 when the switch was off and stays 1 when it was already on.
		int from = 1;
		if (!conversation.preferences.getPrivateSmsFilterSwitch()) {
			if (conversation.preferences.getNewUserLevel() == 32) {
				from = 0;
				Preferences.userByForWhat = 1;
				UserDataManager.logEvent(conversation, 1000, 0);
				conversation.showUpgradeDialog(11);
			} else {
				from = 0;
				conversation.preferences.setPrivateSmsFilterSwitch(true);
				// The icon is switched to the on selector so the new state shows without reloading
				// the screen.
				conversation.privacySpaceIcon.setBackgroundResource(R.drawable.private_space_on_selector);
				Toast.makeText(conversation, R.string.private_space_open_already, Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent intent = new Intent(conversation, PrivacySetActivity.class);
			conversation.startActivity(intent);
		}

		UserDataManager.logEvent(conversation, 714, conversation.preferences.getNewUserLevel(), from);
	}
}
