/*
 * Dialog click listener bound to a ContactList; onClick has an empty body, so any choice runs
 * nothing here.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ContactListDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final ContactList contactList;

    ContactListDialogListener(ContactList contactlist)
    {
        this.contactList = contactlist;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
