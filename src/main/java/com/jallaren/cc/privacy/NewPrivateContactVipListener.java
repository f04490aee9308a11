/*
 * Dialog button listener that closes the dialog and starts VipActivity with the contact's name,
 * phone and new-or-edit mode plus fixed extras. It passes the constructor's type as the scene id,
 * then finishes NewPrivateContact.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.vip.VipActivity;

class NewPrivateContactVipListener implements DialogInterface.OnClickListener {
	final NewPrivateContact contact;
	/**
	 * Sent unchanged as the VipActivity.sceneIdKey extra.
	 */
	final int type;
	
	NewPrivateContactVipListener (NewPrivateContact newPrivateContact, int type) {
		this.contact = newPrivateContact;
		this.type = type;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
        Intent intent = new Intent(contact, VipActivity.class);
        intent.putExtra("contact_name", contact.contactName); 
        intent.putExtra("contact_phone", contact.contactPhone); 
        intent.putExtra("new_or_edit", contact.newOrEditMode);
        intent.putExtra("incoming_call_handle", 2);
        intent.putExtra(VipActivity.commandIdKey, 4108);
        intent.putExtra(VipActivity.sceneIdKey, type);
        intent.putExtra("show_vip_introduce", 4);
		contact.startActivity(intent);
		// Finishing after startActivity takes this screen off the back stack, so leaving
		// VipActivity does not return here.
		contact.finish();
	}
}
