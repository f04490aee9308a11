/*
 * Dialog button listener for NewPrivateContact that empties the phone number field and puts the
 * cursor at 0, the only valid position in empty text.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;

class NewPrivateContactClearListener implements
		DialogInterface.OnClickListener {
	final NewPrivateContact contact;
	
	NewPrivateContactClearListener (NewPrivateContact newPrivateContact) {
		this.contact = newPrivateContact;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		contact.phoneNumberInput.setText("");
		contact.phoneNumberInput.setSelection(0);
	}
}
