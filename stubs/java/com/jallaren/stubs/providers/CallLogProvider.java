/*
 * Replacement of the phone's call log provider, written for this project so the app runs under
 * Robolectric, which has none. Register it under "call_log". One in-memory SQLite table "calls"
 * per application:
 *
 *   content://call_log/calls, content://call_log/calls/<id>,
 *   content://call_log/calls/filter/<number> (numbers compared without spaces and dashes; eight
 *   characters or more match by their last eight)
 *
 * Columns of CallLog.Calls the app reads or writes (number, date, duration, type, new, name,
 * numbertype, numberlabel, ...) and the dual-SIM vendor's "network". Every write notifies
 * content://call_log/calls.
 */
package com.jallaren.stubs.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import java.util.List;

public class CallLogProvider extends SqlProvider {

	static final Uri CALLS_URI = Uri.parse("content://call_log/calls");

	@Override
	String storeName() {
		return "call_log";
	}

	@Override
	void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, presentation INTEGER DEFAULT 1,"
				+ " date INTEGER, duration INTEGER DEFAULT 0, type INTEGER, new INTEGER, name TEXT, numbertype INTEGER,"
				+ " numberlabel TEXT, countryiso TEXT, voicemail_uri TEXT, is_read INTEGER, geocoded_location TEXT,"
				+ " lookup_uri TEXT, matched_number TEXT, normalized_number TEXT, photo_id INTEGER DEFAULT 0,"
				+ " formatted_number TEXT, features INTEGER DEFAULT 0, data_usage INTEGER, subscription_id TEXT,"
				+ " network INTEGER DEFAULT 0)");
	}

	@Override
	Uri[] changeUris() {
		return new Uri[] { CALLS_URI };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] own = callsWhere(uri);
		if (own == null) {
			return null;
		}
		return select(uri, "calls", projection, own[0], ownArgs(own), selection, selectionArgs, null, sortOrder, "date DESC");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] own = callsWhere(uri);
		if (own == null || own[0] != null) {
			return null;
		}
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		if (!v.containsKey("date")) {
			v.put("date", System.currentTimeMillis());
		}
		long id = db().insert("calls", null, v);
		if (id < 0) {
			return null;
		}
		changed();
		return ContentUris.withAppendedId(CALLS_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] own = callsWhere(uri);
		if (own == null) {
			return 0;
		}
		int count = db().update("calls", values, where(own[0], selection), args(ownArgs(own), selectionArgs));
		if (count > 0) {
			changed();
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] own = callsWhere(uri);
		if (own == null) {
			return 0;
		}
		String clause = where(own[0], selection);
		int count = db().delete("calls", clause == null ? "1" : clause, args(ownArgs(own), selectionArgs));
		if (count > 0) {
			changed();
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return idAt(uri, 1) >= 0 ? CallLog.Calls.CONTENT_ITEM_TYPE : CallLog.Calls.CONTENT_TYPE;
	}

	/** { where, arg } for calls, calls/<id> and calls/filter/<number>; null for other paths. */
	private static String[] callsWhere(Uri uri) {
		List<String> path = uri.getPathSegments();
		if (path.isEmpty() || !"calls".equals(path.get(0))) {
			return null;
		}
		if (path.size() == 1) {
			return new String[] { null };
		}
		if (path.size() == 2 && idAt(uri, 1) >= 0) {
			return new String[] { "_id=?", path.get(1) };
		}
		if (path.size() == 3 && "filter".equals(path.get(1))) {
			String key = strip(path.get(2));
			if (key.length() >= 8) {
				return new String[] { "replace(replace(number,' ',''),'-','') LIKE ?", "%" + key.substring(key.length() - 8) };
			}
			return new String[] { "replace(replace(number,' ',''),'-','')=?", key };
		}
		return null;
	}

	private static String[] ownArgs(String[] where) {
		return where.length < 2 ? null : new String[] { where[1] };
	}
}
