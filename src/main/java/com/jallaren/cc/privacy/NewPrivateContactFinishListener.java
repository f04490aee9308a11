/*
 * Dialog button listener that ends the NewPrivateContact activity with finish, whichever button
 * was pressed.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class NewPrivateContactFinishListener implements
		DialogInterface.OnClickListener {
	
	final NewPrivateContact contact;
	
	NewPrivateContactFinishListener (NewPrivateContact newPrivateContact) {
		this.contact = newPrivateContact;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		contact.finish();
	}
}
