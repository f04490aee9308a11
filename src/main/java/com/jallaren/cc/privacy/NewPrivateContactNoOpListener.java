/*
 * Dialog button listener for NewPrivateContact whose onClick takes no action, so a press has only
 * the dialog's own effect.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class NewPrivateContactNoOpListener implements
		DialogInterface.OnClickListener {
	
	final NewPrivateContact contact;
	
	NewPrivateContactNoOpListener (NewPrivateContact newPrivateContact) {
		this.contact = newPrivateContact;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
