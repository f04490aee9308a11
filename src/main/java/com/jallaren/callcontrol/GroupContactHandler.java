/*
 * Handler for a GroupContactActivity: message 100 reloads the contacts through loadContacts, and
 * any other code goes to Handler's default handleMessage, which does nothing.
 */
package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;

class GroupContactHandler extends Handler
{

    final GroupContactActivity activity;

    GroupContactHandler(GroupContactActivity groupcontactactivity)
    {
        activity = groupcontactactivity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            super.handleMessage(message);
            return;

        case 100: 
            activity.loadContacts();
            break;
        }
    }
}
