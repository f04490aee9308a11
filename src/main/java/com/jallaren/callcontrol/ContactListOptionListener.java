/*
 * Maps the four choices of an option dialog to ContactList actions: 0 opens search, 1 imports from
 * the call log, 2 imports from SMS and 3 adds a contact.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ContactListOptionListener
    implements android.content.DialogInterface.OnClickListener
{

    final ContactList contactList;

    ContactListOptionListener(ContactList contactlist)
    {
        contactList = contactlist;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch(i)
        {
        case 0: // '\0'
            contactList.openSearch();
            break;

        case 1: // '\001'
            contactList.openImportCallLog();
            break;

        case 2: // '\002'
            contactList.openImportSms();
            break;

        case 3: // '\003'
            contactList.openAddContact();
            break;

        // Any other index does nothing; unlike ContactListDeleteDialogListener, no event is logged
        // and no dialog is removed.
        default:
            return;
        }
    }
}
