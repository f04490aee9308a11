/*
 * Select-all button handler for DelPrivateContacts. An empty list only shows a toast; otherwise
 * every row is checked, the all-chosen prompt is stored in confirmMessage, and dialog 1 opens.
 */
package com.jallaren.cc.privacy;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class SelectAllContactsClickListener implements OnClickListener {
	final DelPrivateContacts contacts;
	
	SelectAllContactsClickListener(DelPrivateContacts delPrivateContacts) {
		this.contacts = delPrivateContacts;
	}
	
	@Override
	public void onClick(View v) {
		int totalCount = contacts.contactList.getCount();
		if(totalCount == 0){
			Toast.makeText(contacts, R.string.private_contacts_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		for(int i =0;i<totalCount;i++){
			contacts.contactList.setItemChecked(i,true);
		}

		contacts.confirmMessage = contacts.getString(R.string.delete_allchosen_private);
		contacts.showDialog(1);
	}
}
