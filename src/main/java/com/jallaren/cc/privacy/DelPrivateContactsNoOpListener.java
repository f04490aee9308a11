/*
 * Dialog button listener for DelPrivateContacts whose onClick takes no action, so a press has only
 * the dialog's own effect.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class DelPrivateContactsNoOpListener implements
		DialogInterface.OnClickListener {
	final DelPrivateContacts contacts;
	
	DelPrivateContactsNoOpListener(DelPrivateContacts delPrivateContacts) {
		this.contacts = delPrivateContacts;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
