/*
 * Handles row clicks in the contact list. Every click stores the row id in selectedId; position 0
 * then opens dialog 8, and any other row starts AddContactActivity with the group, type 1 and that
 * id.
 */
package com.jallaren.callcontrol;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ContactListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ContactList contactList;

    ContactListItemClickListener(ContactList contactlist)
    {
        this.contactList = contactlist;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Saved before branching so that the dialog and its handlers can read the clicked id
        // later.
        contactList.selectedId = l;
        if(i == 0)
        {
            contactList.showDialog(8);
        } else
        {
            Intent intent = new Intent(contactList, AddContactActivity.class);
            intent.putExtra("group", contactList.group);
            intent.putExtra("type", 1);
            intent.putExtra("_id", l);
            contactList.startActivity(intent);
        }
    }
}
