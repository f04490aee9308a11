/*
 * Binds rows of contact data to an inflated list item. Each row shows a photo, a display name and
 * a phone number. newView only inflates the layout, and bindView fills it from the cursor's
 * current row, so a recycled view is refilled on every bind.
 */
package com.jallaren.cc.privacy;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.ContactsHelper;
import com.jallaren.callcontrol.R;

public class ImportContactCursorAdapter extends CursorAdapter {

	/**
	 * One helper is created per adapter and reused for every row's photo lookup.
	 */
	private ContactsHelper ctHelper;

	public ImportContactCursorAdapter(Context context, Cursor c) {
		super(context, c);
		ctHelper = new ContactsHelper(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView img = (ImageView) view
				.findViewById(R.id.import_contact_contact_img);
		// The photo is looked up by display name, not by contact id, so two contacts sharing a
		// name get the same photo. The cursor must include the DISPLAY_NAME column, because a
		// missing column gives index -1 and getString then fails.
		Drawable d = ctHelper.getPhotoByName(cursor.getString(cursor
				.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)));
		img.setImageDrawable(d);
		TextView tv = (TextView) view.findViewById(R.id.import_contact_name);
		tv.setText(cursor.getString(cursor
				.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)));
		TextView pBox = (TextView) view.findViewById(R.id.import_contact_phone);
		// The cursor must also carry the Phone.NUMBER column for the same reason.
		pBox.setText(cursor.getString(cursor
				.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater i = LayoutInflater.from(context);
		// attachToRoot is false because the returned view is attached by the list itself, while
		// the parent still supplies layout params.
		View view = i.inflate(R.layout.list_item_import_contact, parent, false);
		return view;
	}

}
