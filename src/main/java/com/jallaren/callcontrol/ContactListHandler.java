/*
 * Handler for a ContactList that runs on the looper of the thread that created it. Message 100
 * refreshes the list, and every other code is ignored.
 */
package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;

class ContactListHandler extends Handler
{

    final ContactList contactList;

    ContactListHandler(ContactList contactlist)
    {
        contactList = contactlist;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 100: 
            contactList.refreshList();
            break;
        }
    }
}
