/*
 * Handles row clicks in a group's contact list. Position 0 opens ImportContactList for this
 * groupId, and any other row opens its contact with a VIEW intent.
 */
package com.jallaren.callcontrol;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.jallaren.ContactsHelper;

class GroupContactItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final GroupContactActivity activity;

    GroupContactItemClickListener(GroupContactActivity groupcontactactivity)
    {
        activity = groupcontactactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(i == 0)
        {
            Intent intent = new Intent(activity, ImportContactList.class);
            intent.putExtra("group", activity.groupId);
            activity.startActivity(intent);
            // Returning here means the cursor is never read for row 0.
            return;
        }
        Cursor cursor = (Cursor)activity.listView.getItemAtPosition(i);
        // The row's contact_index value is appended as an id to ContactsHelper.contactsUri; for
        // example, 42 gives that base URI followed by /42.
        Uri uri = ContentUris.withAppendedId(ContactsHelper.contactsUri, cursor.getLong(cursor.getColumnIndex("contact_index")));
        Intent intent2 = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent2);
    }
}
