/*
 * On confirming deletion, removes the contact at selectedId and shows a toast chosen by group: 11
 * gives the blacklist message and 32 the whitelist one.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.widget.Toast;

class ContactListDeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final ContactList contactList;

    ContactListDeleteConfirmListener(ContactList contactlist)
    {
        contactList = contactlist;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // selectedId holds the row id that ContactListItemClickListener saved when the row was
        // clicked.
        contactList.removeById(contactList.selectedId);
        int j = 0;
        if(contactList.group == 11)
            j = R.string.delete_black_success;
        else
        if(contactList.group == 32)
            j = R.string.delete_white_success;
        Toast.makeText(contactList, j, Toast.LENGTH_SHORT).show();
    }
}
