/*
 * View click that calls createAddDialog on every click and shows the dialog it returns.
 */
package com.jallaren.callcontrol;

import android.view.View;

class ContactListShowDialogListener
    implements android.view.View.OnClickListener
{

    final ContactList contactList;

    ContactListShowDialogListener(ContactList contactlist)
    {
        contactList = contactlist;
    }

    public void onClick(View view)
    {
        contactList.createAddDialog().show();
    }
}
