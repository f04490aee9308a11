/*
 * Shared base of the replacements of the phone's own providers (SMS store, contacts, call log),
 * written for this project: Robolectric has none of them. Each store is an SQLite database in
 * memory, one per application context, so a provider registered under two authorities (or twice)
 * reads and writes the same rows, and a new test application starts empty.
 *
 * Queries are built as plain SQL text, "SELECT <projection> FROM <table> WHERE (<own>) AND
 * (<selection>) ORDER BY <sort>", as the phone's providers do: the projection and selection the
 * callers pass go into the statement as they are, so a selection that closes the parenthesis and
 * ends in a comment (") group by address;--") or a projection that carries a whole statement
 * ("_id from threads where recipient_ids=?--") means what it means on a phone. Values this class
 * adds itself (ids from the path, filter text) are bound as parameters, placed after the
 * parameters of the projection and before those of the selection.
 */
package com.jallaren.stubs.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

public abstract class SqlProvider extends ContentProvider {

	private static final WeakHashMap<Context, HashMap<String, SQLiteDatabase>> stores = new WeakHashMap<Context, HashMap<String, SQLiteDatabase>>();

	private SQLiteDatabase db;
	private int batchDepth;
	private boolean changedInBatch;

	/** Name of the store; providers of one class share it. */
	abstract String storeName();

	/** Creates the tables of a new, empty store. */
	abstract void createTables(SQLiteDatabase db);

	/** URIs notified after each write (or once after a batch with writes). */
	abstract Uri[] changeUris();

	@Override
	public boolean onCreate() {
		Context context = getContext();
		Context key = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		synchronized (stores) {
			HashMap<String, SQLiteDatabase> byName = stores.get(key);
			if (byName == null) {
				byName = new HashMap<String, SQLiteDatabase>();
				stores.put(key, byName);
			}
			db = byName.get(storeName());
			if (db == null) {
				db = SQLiteDatabase.create(null);
				createTables(db);
				byName.put(storeName(), db);
			}
		}
		return true;
	}

	SQLiteDatabase db() {
		return db;
	}

	/**
	 * Runs "SELECT projection FROM from WHERE (own) AND (selection) GROUP BY ... ORDER BY ...".
	 * ownArgs bind the parameters of from and own, in that order. A null or empty sort order
	 * takes defaultSort.
	 */
	Cursor select(Uri uri, String from, String[] projection, String own, String[] ownArgs, String selection,
			String[] selectionArgs, String groupBy, String sortOrder, String defaultSort) {
		String columns = projection == null || projection.length == 0 ? "*" : TextUtils.join(", ", projection);
		StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(from);
		String where = where(own, selection);
		if (where != null) {
			sql.append(" WHERE ").append(where);
		}
		if (groupBy != null) {
			sql.append(" GROUP BY ").append(groupBy);
		}
		String sort = TextUtils.isEmpty(sortOrder) ? defaultSort : sortOrder;
		if (sort != null) {
			sql.append(" ORDER BY ").append(sort);
		}
		String[] args = merge(marks(columns), ownArgs, selectionArgs);
		Cursor cursor;
		try {
			cursor = db.rawQuery(sql.toString(), args);
		} catch (SQLiteException e) {
			// "COLLATE LOCALIZED" exists only in the phone's own SQLite build.
			if (sort == null || sort.toUpperCase().indexOf("LOCALIZED") < 0) {
				throw e;
			}
			cursor = db.rawQuery(sql.toString().replaceAll("(?i)COLLATE\\s+LOCALIZED", "COLLATE NOCASE"), args);
		}
		if (cursor != null && uri != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	/** "(own) AND (selection)", either part alone, or null. */
	static String where(String own, String selection) {
		boolean hasOwn = !TextUtils.isEmpty(own);
		boolean hasSelection = !TextUtils.isEmpty(selection);
		if (hasOwn && hasSelection) {
			return "(" + own + ") AND (" + selection + ")";
		}
		if (hasOwn) {
			return "(" + own + ")";
		}
		if (hasSelection) {
			return "(" + selection + ")";
		}
		return null;
	}

	/** Both argument lists in order, or null when both are empty. */
	static String[] args(String[] first, String[] second) {
		return merge(0, first, second);
	}

	/**
	 * The caller's arguments with ownArgs put in after the first skip of them (those of the
	 * projection), or null when there are none.
	 */
	private static String[] merge(int skip, String[] ownArgs, String[] callerArgs) {
		int ownCount = ownArgs == null ? 0 : ownArgs.length;
		int callerCount = callerArgs == null ? 0 : callerArgs.length;
		if (ownCount + callerCount == 0) {
			return null;
		}
		if (skip > callerCount) {
			skip = callerCount;
		}
		String[] all = new String[ownCount + callerCount];
		int n = 0;
		for (int i = 0; i < skip; i++) {
			all[n++] = callerArgs[i];
		}
		for (int i = 0; i < ownCount; i++) {
			all[n++] = ownArgs[i];
		}
		for (int i = skip; i < callerCount; i++) {
			all[n++] = callerArgs[i];
		}
		return all;
	}

	/** Number of '?' outside quotes. */
	private static int marks(String text) {
		int count = 0;
		char quote = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
			} else if (c == '\'' || c == '"') {
				quote = c;
			} else if (c == '?') {
				count++;
			}
		}
		return count;
	}

	/** The first column of the first row as a long, or -1. */
	long longFor(String sql, String[] args) {
		Cursor c = db.rawQuery(sql, args);
		try {
			return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	/** Numbers compare without spaces and dashes. */
	static String strip(String number) {
		return number == null ? null : number.replace(" ", "").replace("-", "");
	}

	void changed() {
		synchronized (this) {
			if (batchDepth > 0) {
				changedInBatch = true;
				return;
			}
		}
		notifyUris(changeUris());
	}

	private void notifyUris(Uri[] uris) {
		for (Uri uri : uris) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		synchronized (this) {
			batchDepth++;
		}
		boolean notify = false;
		try {
			return super.applyBatch(operations);
		} finally {
			synchronized (this) {
				batchDepth--;
				if (batchDepth == 0 && changedInBatch) {
					changedInBatch = false;
					notify = true;
				}
			}
			if (notify) {
				notifyUris(changeUris());
			}
		}
	}

	/** The path segment after the given index as an id, or -1 when there is none or it is no number. */
	static long idAt(Uri uri, int index) {
		if (uri.getPathSegments().size() <= index) {
			return -1;
		}
		try {
			return Long.parseLong(uri.getPathSegments().get(index));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
