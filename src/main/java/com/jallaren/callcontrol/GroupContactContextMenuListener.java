/*
 * Adds view and remove items, ids 1 and 2, to the long-press menu of a group contact row. Position
 * 0 gets no items, which matches GroupContactItemClickListener's use of that row to open
 * ImportContactList.
 */
package com.jallaren.callcontrol;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

class GroupContactContextMenuListener
    implements android.view.View.OnCreateContextMenuListener
{

    final GroupContactActivity activity;

    GroupContactContextMenuListener(GroupContactActivity groupcontactactivity)
    {
        activity = groupcontactactivity;
    }

    public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        int i = ((AdapterView.AdapterContextMenuInfo)contextmenuinfo).position;
        if(i != 0)
        {
            contextmenu.add(0, 1, 0, R.string.view_contact);
            contextmenu.add(0, 2, 0, R.string.group_remove_contact);
        }
    }
}
