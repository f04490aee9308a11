/*
 * Cursor adapter for the SMS search screen. It queries the SMS store for messages that match the
 * search text and shows each one with sender name, relative date and body, with the first match
 * marked in red. Filtering goes through CursorAdapter's filter, which calls
 * runQueryOnBackgroundThread and so querySms off the main thread. When content changes, non-empty
 * search text runs the filter again, while empty text leaves reloading to the activity's
 * startQuery2.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.DateTextFormatter;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallSmsStore;

public class SearchSmsAdapter extends CursorAdapter {
	private SearchSmsActivity activity;
	private final DateTextFormatter dateFormatter;
	private final Preferences preferences;

	public SearchSmsAdapter(SearchSmsActivity activity) {
		// Starts with no cursor and with auto-requery on, so changes to the content reach
		// onContentChanged.
		super(activity, null, true);
		this.activity = activity;
		preferences = new Preferences();
		dateFormatter = DateTextFormatter.getInstance(activity);
	}

	@Override
	protected void onContentChanged() {
		String key = activity.getSearchText();
		if(!TextUtils.isEmpty(key)){
			getFilter().filter(key);
		}else{
			activity.startQuery2();
		}
		super.onContentChanged();
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// The constraint text goes straight to querySms; empty text lists every message that has
		// an address.
		return querySms(constraint.toString());
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ContactRowHolder holder = (ContactRowHolder) view.getTag();

		String searchKey = activity.getSearchText();
		String address = cursor.getString(cursor.getColumnIndex("address"));
		String displayName;
		// A message with no address is labelled with the stranger string. Otherwise the contact
		// store supplies a name, and if that is empty the raw address is shown.
		if (TextUtils.isEmpty(address))
			displayName = context.getString(R.string.stranger);
		else
			displayName = CallSmsStore.getDisplayName(address);

		if (TextUtils.isEmpty(displayName))
			displayName = address;
		
		// Name and body are highlighted with the same key; subtitleView takes the date and
		// timeView takes the body column.
		holder.titleView.setText(highlightKeyword(displayName, searchKey));

		long dat = cursor.getLong(cursor.getColumnIndex("date"));
		holder.subtitleView.setText(dateFormatter.formatRelativeWithTime(dat,
				preferences.getTimeFormat()));
		String body = cursor.getString(cursor.getColumnIndex("body"));
		holder.timeView.setText(highlightKeyword(body, searchKey));

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated without a parent. The holder is stored in the tag so bindView can reach the
		// three text views of a recycled row without findViewById.
		View view = inflater.inflate(R.layout.search_sms_list_item, null);
		ContactRowHolder holder = new ContactRowHolder();

		holder.titleView = (TextView) view.findViewById(R.id.name);
		holder.subtitleView = (TextView) view.findViewById(R.id.date);
		holder.timeView = (TextView) view.findViewById(R.id.body);

		view.setTag(holder);

		return view;
	}

	/**
	 * query sms table to find out sms with the search key
	 */
	private Cursor querySms(String searchText) {
		final String APPEND_COMMON_SELECTION = " AND address is not null";

		String sql = "";
		String[] selectionArgs = null;
		// Empty text selects every message with a non-null address and passes no selection
		// arguments.
		if (TextUtils.isEmpty(searchText))
			sql = "address is not null";
		else {
			// The text is wrapped in wildcards, so "ann" becomes "%ann%" and matches anywhere in a
			// name, address or body.
			final String likeText = "%" + searchText + "%";
			final String sqlContact = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
					+ " like ?";

			Cursor cursor = null;

			// Numbers of contacts whose display name matches are looked up, so their messages are
			// found by number. Any exception leaves cursor null, and the search then uses only
			// address and body.
			try {
				cursor = activity.getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, sqlContact, new String[] { likeText }, null);
			} catch(Exception e){
				
			}

			String sqlContactNumbers = "";
			if (cursor != null) {
				StringBuilder sb = new StringBuilder();
				try {
					while (cursor.moveToNext()) {
						String number = cursor.getString(0);
						number = number.replace("-", "");
						// Dashes are removed and each number is quoted with sqlEscapeString, then
						// compared with the last 8 characters of each dash-free address, so
						// address "555-123-4567" compares as "51234567".
						sb.append(DatabaseUtils.sqlEscapeString(ApnHelper.lastChars(number, 8)));
						sb.append(",");
					}
					// The trailing comma is dropped, and the IN clause is added only when at least
					// one number was found, so an empty in() is never built.
					if (sb.length() > 0) {
						sb.deleteCharAt(sb.length() - 1);
						sqlContactNumbers = "substr(replace(address,'-',''),-8,8) in("
								+ sb.toString() + ") OR ";
					}
				} finally {
					// Closed in finally, so the contacts cursor is released even if reading a row
					// throws.
					cursor.close();
				}
			}
			// Example for "ann" with one matching contact: "(substr(...) in('...') OR address like
			// ? OR body like ?) AND address is not null", with both arguments "%ann%".
			sql = "(" + sqlContactNumbers + "address like ? OR body like ?)"
					+ APPEND_COMMON_SELECTION;
			selectionArgs = new String[] { likeText, likeText };
		}

		// The date desc order puts the newest messages first.
		Cursor cursor = activity.getContentResolver().query(
				AppConfig.smsUri, null, sql, selectionArgs, "date desc");
		return cursor;
	}

	public static SpannableString highlightKeyword(String source,
			String key) {
		SpannableString spannableString = null;
		// Returns null for a null or empty source and plain text for an empty key; only the first
		// case-insensitive match is colored. Example: source "Hello World" with key "world" gives
		// index 6 and a red span from 6 to 11.
		if (TextUtils.isEmpty(source))
			return spannableString;
		spannableString = new SpannableString(source);
		if (TextUtils.isEmpty(key))
			return spannableString;

		int index = source.toLowerCase().indexOf(key.toLowerCase());
		if (index > -1) {
			spannableString.setSpan(new ForegroundColorSpan(Color.RED), index,
					index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
	
}
