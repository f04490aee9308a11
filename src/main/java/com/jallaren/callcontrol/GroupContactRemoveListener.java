/*
 * On confirmation, removes the contact at activity.selectedId and shows the success toast, which
 * appears after every call to removeContact.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;
import android.widget.Toast;

class GroupContactRemoveListener
    implements android.content.DialogInterface.OnClickListener
{

    final GroupContactActivity activity;

    GroupContactRemoveListener(GroupContactActivity groupcontactactivity)
    {
        activity = groupcontactactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.removeContact(activity.selectedId);
        Toast.makeText(activity, R.string.remove_contact_success, Toast.LENGTH_SHORT).show();
    }
}
