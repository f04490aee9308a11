/*
 * Single-choice dialog listener for NewPrivateContact: the clicked index picks an entry of
 * smsReplies as pendingValue, then the dialog closes.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class NewPrivateContactChoiceListener implements
		DialogInterface.OnClickListener {
	
	final NewPrivateContact contact;
	
	NewPrivateContactChoiceListener(NewPrivateContact newPrivateContact) {
		this.contact = newPrivateContact;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// smsReplies must have at least as many entries as the dialog has items.
		contact.pendingValue = contact.smsReplies[which];
		dialog.dismiss();
	}
}
