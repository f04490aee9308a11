/*
 * Binds SMS cursor rows, read from the address, body, date and read columns, to ImportSmsItemView
 * rows, showing a contact name in place of the address when one is found. Names come from
 * ContactsHelper and are kept in a static map keyed by address and shared by every adapter
 * instance; addresses without a name are cached as themselves. Dates are formatted with the time
 * format from Preferences.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.jallaren.ContactsHelper;
import com.jallaren.DateTextFormatter;
import com.jallaren.cc.config.Preferences;

import java.util.HashMap;

public class ImportSmsCursorAdapter extends CursorAdapter {

	private final LayoutInflater inflater;
	private Preferences preferences;
	private ContactsHelper contactResolver;
	/**
	 * Static, so entries outlive each adapter and are never removed by this class.
	 */
	public static HashMap numberNameCache = new HashMap();

	public ImportSmsCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		inflater = LayoutInflater.from(context);
		preferences = new Preferences();
		contactResolver = new ContactsHelper(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImportSmsItemView itemView = (ImportSmsItemView) view;
		String phoneNumber = cursor.getString(cursor
				.getColumnIndex("address"));
		String smsBody = cursor.getString(cursor.getColumnIndex("body"));
		long smsDate = cursor.getLong(cursor.getColumnIndex("date"));
		int status = cursor.getInt(cursor.getColumnIndex("read"));
		String formatDate = DateTextFormatter.getInstance(context)
				.getCalendarField(smsDate, preferences.getTimeFormat());
		String contactName = "";
		// A cached miss maps the number to itself, so the bind shows the number either way.
		if (numberNameCache.containsKey(phoneNumber)) {
			contactName = (String) numberNameCache.get(phoneNumber);
		} else {
			contactName = contactResolver.findNameByNumberStripped(phoneNumber);
			if (contactName == null || contactName.trim().equals(""))
				contactName = contactResolver
						.findNameByNumberStripped(phoneNumber);
			if (contactName != null && !contactName.trim().equals(""))
				numberNameCache.put(phoneNumber, contactName);
			else
				numberNameCache.put(phoneNumber, phoneNumber);
		}

		// A null or blank name falls back to showing the raw address.
		if (contactName == null || contactName.trim().equals("")) {
			itemView.bind(context, smsBody, phoneNumber, formatDate, status);
		} else {
			itemView.bind(context, smsBody, contactName, formatDate, status);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false so the list view attaches the row itself.
		return inflater.inflate(R.layout.import_sms_item, parent, false);
	}

	@Override
	public void onContentChanged() {
		// Deliberately does not call super, so the cursor is not requeried.
	}
}
