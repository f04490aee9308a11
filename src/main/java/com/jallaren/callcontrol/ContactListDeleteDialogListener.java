package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ContactListDeleteDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final ContactList contactList;

    ContactListDeleteDialogListener(ContactList contactlist)
    {
        contactList = contactlist;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Uses the same 0 to 3 mapping as the option listener.
        if(0 == i)
            contactList.openSearch();
        else
        if(1 == i)
            contactList.openImportCallLog();
        else
        if(2 == i)
            contactList.openImportSms();
        else
        if(3 == i)
            contactList.openAddContact();
        // Every choice, even one outside 0 to 3, is logged on its own as the event's argument.
        // removeDialog then drops cached dialog 8 so it is rebuilt next time.
        contactList.items.clear();
        contactList.items.add(Integer.valueOf(i));
        contactList.blackWhiteStore.addTimedEvent(contactList.pendingDialog, contactList.items);
        contactList.removeDialog(8);
    }
}
