/*
 * Builds the long-press menu for a contact list row. The menu header is the contact's name, and it
 * offers edit, delete, call and text items under ids 2, 4, 3 and 5.
 */
package com.jallaren.callcontrol;

import android.database.Cursor;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

class ContactListContextMenuListener
    implements android.view.View.OnCreateContextMenuListener
{

    final ContactList contactList;

    ContactListContextMenuListener(ContactList contactlist)
    {
        contactList = contactlist;
    }

    public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        AdapterView.AdapterContextMenuInfo adaptercontextmenuinfo = (android.widget.AdapterView.AdapterContextMenuInfo)contextmenuinfo;
        // Position 0 gets no menu, which matches ContactListItemClickListener: that row opens
        // dialog 8 rather than an editor.
        if(adaptercontextmenuinfo.position == 0)
            return;
        // The list item at this position is the cursor moved to that row, so reading name reads
        // this contact.
        Cursor cursor = (Cursor)contactList.listView.getItemAtPosition(adaptercontextmenuinfo.position);
        contextmenu.setHeaderTitle(cursor.getString(cursor.getColumnIndex("name")));
        contextmenu.add(0, 2, 0, R.string.edit);
        contextmenu.add(0, 4, 0, R.string.menu_delete);

        contextmenu.add(0, 3, 0, R.string.call);
        contextmenu.add(0, 5, 0, R.string.sms_sended);

    }
}
