/*
 * Handles DelPrivateContacts progress messages. Message 1 carries an Integer count in obj, which
 * is compared with the activity's checkedCount: while it is within that count the progress dialog
 * is updated, and once it goes past it the work is wrapped up. Other codes are ignored.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class DelPrivateContactsHandler extends Handler {
	final DelPrivateContacts contacts ;
	
	DelPrivateContactsHandler (DelPrivateContacts delPrivateContacts) {
		this.contacts = delPrivateContacts;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
        	int nDelCount = contacts.checkedCount;
        	int nCount = (Integer) msg.obj;
        	// With checkedCount 3, obj values 1 to 3 show "1/3" through "3/3". An obj of 4
        	// dismisses the dialog, shows the prompt with %d replaced by 3, and opens
        	// PrivacySpace.
        	if(nDelCount>=nCount){
        		contacts.progressDialog.setMessage(contacts.getString(R.string.del_private_contact_process,
        				nCount+"/"+nDelCount));
        	}else{
        		String strConfirmMessage = contacts.getString(R.string.delete_countchosen_private);
        		strConfirmMessage = strConfirmMessage
        				.replace("%d",Integer.toString(nDelCount));
        		contacts.progressDialog.dismiss();
        		Toast.makeText(contacts, strConfirmMessage, Toast.LENGTH_SHORT).show();
        		Intent intent = new Intent(contacts,PrivacySpace.class);
        		contacts.startActivity(intent);
        	}
			break;

		default:
			break;
		}
	}
}
