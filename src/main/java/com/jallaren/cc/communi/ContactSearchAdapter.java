package com.jallaren.cc.communi;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Recipient suggestions of the compose screen: phone rows (column 1 the name, column 2 the
 * number) matching the recipient being typed.
 */
class ContactSearchAdapter extends CursorAdapter {

	private final SendMessageActivity activity;
	/**
	 * Starts true, so isEmpty reports false until the first query has delivered its cursor.
	 */
	private boolean loading = true;

	ContactSearchAdapter(SendMessageActivity activity) {
		// Starts with no cursor and no auto-requery; rows arrive through changeCursor.
		super(activity, null, false);
		this.activity = activity;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public boolean isEmpty() {
		return loading ? false : super.isEmpty();
	}

	@Override
	public void changeCursor(Cursor cursor) {
		loading = false;
		super.changeCursor(cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent,
				false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(1));
		((TextView) view.findViewById(android.R.id.text2)).setText(cursor.getString(2));
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor.getString(2);
	}

	/**
	 * An empty filter lists every phone row; otherwise the contacts provider matches names and
	 * numbers.
	 */
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		String filter = constraint == null ? null : constraint.toString().trim();
		Uri uri = TextUtils.isEmpty(filter) ? Phone.CONTENT_URI
				: Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(filter));
		return activity.getContentResolver().query(uri, SendMessageActivity.contactProjection,
				null, null, SendMessageActivity.sortOrder);
	}
}
