/*
 * Handles the delete button of DelPrivateContacts. It counts the checked rows of contactList, then
 * either warns that none are checked or stores the delete-chosen prompt in confirmMessage and
 * opens dialog 1.
 */
package com.jallaren.cc.privacy;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class DelPrivateContactsClickListener implements OnClickListener {
	final DelPrivateContacts contacts;
	
	DelPrivateContactsClickListener(DelPrivateContacts delPrivateContacts) {
		this.contacts = delPrivateContacts;
	}
	
	@Override
	public void onClick(View v) {
		int nDelCount = 0;
		int totalCount = contacts.contactList.getCount();

		for(int i = 0;i<totalCount;i++){
			if(contacts.contactList.isItemChecked(i)){
				nDelCount++;
			}
		}
		
		// With no rows checked, no dialog opens and only a short toast appears.
		if(nDelCount ==0){
			Toast.makeText(contacts, R.string.private_contacts_unchecked, Toast.LENGTH_SHORT).show();
			return;
		}else{
			contacts.confirmMessage = contacts.getString(R.string.delete_chosen_private);
			contacts.showDialog(1);
			return;
		}
	}
}
