/*
 * Cursor adapter that shows each contact row with a photo, a name and a phone number. newView
 * inflates list_item_import_contact, and bindView fills that row from the cursor's name and
 * phonenumber columns. The photo comes from a ContactsHelper that is built once per adapter.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.ContactsHelper;

class ContactCursorAdapter extends CursorAdapter
{
    private ContactsHelper photoHelper;
    final MultipleDeleteContactList contactList;

    public ContactCursorAdapter(MultipleDeleteContactList list, Context context, Cursor cursor)
    {
        super(context, cursor);
        contactList = list;
        photoHelper = new ContactsHelper(context);
    }

    public void bindView(View view, Context context, Cursor cursor)
    {
        ImageView contactImage = (ImageView) view.findViewById(R.id.import_contact_contact_img);
        // The photo lookup is keyed on the name column, so rows with the same name ask for the
        // same photo.
        Drawable photoDrawable = photoHelper.getPhotoByName(cursor.getString(cursor.getColumnIndex("name")));
        contactImage.setImageDrawable(photoDrawable);

        ((TextView) view.findViewById(R.id.import_contact_name)).setText(cursor.getString(cursor.getColumnIndex("name")));
        ((TextView) view.findViewById(R.id.import_contact_phone)).setText(cursor.getString(cursor.getColumnIndex("phonenumber")));
    }

    public View newView(Context context, Cursor cursor, ViewGroup viewGroup)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false applies its layout params without adding the
        // view; the list adds it itself.
        View view = inflater.inflate(R.layout.list_item_import_contact,viewGroup, false);
        return view;
    }
}
