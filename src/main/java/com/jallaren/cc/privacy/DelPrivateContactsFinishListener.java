/*
 * Click listener that closes the DelPrivateContacts activity by calling finish, with no other
 * change.
 */
package com.jallaren.cc.privacy;

import android.view.View;
import android.view.View.OnClickListener;

class DelPrivateContactsFinishListener implements OnClickListener {
	final DelPrivateContacts contacts;
	
	DelPrivateContactsFinishListener(DelPrivateContacts delPrivateContacts) {
		this.contacts = delPrivateContacts;
	}
	
	@Override
	public void onClick(View v) {
		contacts.finish();
	}
}
