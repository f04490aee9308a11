/*
 * Dialog button listener for DelPrivateContacts whose only action is to open the activity's dialog
 * 2, whatever index arrives in which.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class DelPrivateContactsConfirmListener implements
		DialogInterface.OnClickListener {
	final DelPrivateContacts contacts;
	
	DelPrivateContactsConfirmListener(DelPrivateContacts delPrivateContacts) {
		this.contacts = delPrivateContacts;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		contacts.showDialog(2);
	}
}
