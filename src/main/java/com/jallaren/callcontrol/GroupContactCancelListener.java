/*
 * Dialog click listener holding a GroupContactActivity; its onClick is empty, so a button runs no
 * code of its own here.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class GroupContactCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final GroupContactActivity activity;

    GroupContactCancelListener(GroupContactActivity groupcontactactivity)
    {
        activity = groupcontactactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
