/*
 * Click handler for the privacy-space icon in PrivacyConversation. It logs event 727 with the SMS
 * and new call-log counts and closes any open tip popup. It then either turns the private filter
 * switch on or, when the switch is already on, opens PrivacySetActivity.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.UserDataManager;

class PrivacyConversationClickListener implements OnClickListener {
	final PrivacyConversation conversation;
	
	PrivacyConversationClickListener(PrivacyConversation privacyConversation) {
		this.conversation = privacyConversation;
	}
	
	@Override
	public void onClick(View v) {
        UserDataManager.logEvent(conversation,
        		727, new Object[] {
        				conversation.smsCount, conversation.newCallLogCount });
        if (conversation.popupWindow != null) {
			conversation.popupWindow.dismiss();
		}
        if (!conversation.preferences.getPrivateSmsFilterSwitch()) {
			// At new-user level 32 the switch stays off: userByForWhat becomes 1, event 1000 is
			// logged, and upgrade dialog 11 is shown instead.
			if(conversation.preferences.getNewUserLevel()==32) {
				Preferences.userByForWhat = 1;
				UserDataManager.logEvent(conversation, 1000,
						new Object[] {0} );
				conversation.showUpgradeDialog(11);
				return ;
            }
            // Turning the switch on also swaps the icon background to the on selector, so the icon
            // shows the new state.
            conversation.preferences.setPrivateSmsFilterSwitch(true);
            conversation.privacySpaceIcon
                    .setBackgroundResource(R.drawable.private_space_on_selector);
        }
        else {
			Intent intent = new Intent(conversation,
					PrivacySetActivity.class);
			conversation.startActivity(intent);
		}
	}
}
