/*
 * Replacement of the phone's SMS store, written for this project so the app runs under
 * Robolectric, which has none. Register one class under "sms" and "mms-sms" (both share one
 * in-memory SQLite store per application):
 *
 *   content://sms, content://sms/<box>, content://sms/<id>, content://sms/<box>/<id>
 *       (box inbox 1, sent 2, draft 3, outbox 4, failed 5, queued 6; an insert under a box
 *       gets that type, one without thread_id gets the thread of its address)
 *   content://mms-sms/threadID?recipient=...   (Telephony.Threads.getOrCreateThreadId)
 *   content://mms-sms/canonical-addresses, content://mms-sms/canonical-address/<id>
 *   content://mms-sms/conversations (the threads), content://mms-sms/conversations/<thread id>
 *
 * Tables sms, threads (recipient_ids, snippet, date, message_count, read kept up to date after
 * each write; threads left without messages go after a delete) and canonical_addresses, so
 * projections that carry their own statement ("_id from threads where ...--") work as on a phone.
 */
package com.jallaren.stubs.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class SmsProvider extends SqlProvider {

	static final Uri SMS_URI = Uri.parse("content://sms");
	static final Uri CONVERSATIONS_URI = Uri.parse("content://mms-sms/conversations");

	private static final String[] BOXES = { "inbox", "sent", "draft", "outbox", "failed", "queued" };

	@Override
	String storeName() {
		return "sms";
	}

	@Override
	void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
				+ " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
				+ " status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT,"
				+ " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
				+ " sub_id INTEGER DEFAULT -1, mode INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
				+ " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0,"
				+ " read INTEGER DEFAULT 1, type INTEGER DEFAULT 0, error INTEGER DEFAULT 0,"
				+ " has_attachment INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
	}

	@Override
	Uri[] changeUris() {
		return new Uri[] { SMS_URI, CONVERSATIONS_URI };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		String first = path.isEmpty() ? "" : path.get(0);
		if ("mms-sms".equals(uri.getAuthority())) {
			if ("threadID".equals(first)) {
				List<String> recipients = uri.getQueryParameters("recipient");
				if (recipients.isEmpty()) {
					return db().rawQuery("SELECT _id FROM threads WHERE 0", null);
				}
				long threadId = threadIdFor(recipients);
				return db().rawQuery("SELECT _id FROM threads WHERE _id=?", new String[] { String.valueOf(threadId) });
			}
			if ("canonical-addresses".equals(first)) {
				return select(uri, "canonical_addresses", projection, null, null, selection, selectionArgs, null, sortOrder, null);
			}
			if ("canonical-address".equals(first) && idAt(uri, 1) >= 0) {
				return select(uri, "canonical_addresses", projection, "_id=?", new String[] { path.get(1) }, selection,
						selectionArgs, null, sortOrder, null);
			}
			if ("conversations".equals(first)) {
				if (idAt(uri, 1) >= 0) {
					return select(uri, "sms", projection, "thread_id=?", new String[] { path.get(1) }, selection,
							selectionArgs, null, sortOrder, "date ASC");
				}
				return select(uri, "threads", projection, null, null, selection, selectionArgs, null, sortOrder, "date DESC");
			}
			return null;
		}
		String[] own = smsWhere(uri);
		if (own == null) {
			return null;
		}
		return select(uri, "sms", projection, own[0], ownArgs(own), selection, selectionArgs, null, sortOrder, "date DESC");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!"sms".equals(uri.getAuthority())) {
			return null;
		}
		String[] own = smsWhere(uri);
		if (own == null || own[0] != null && own[0].indexOf("_id") >= 0) {
			return null;
		}
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		int box = boxOf(uri);
		if (box > 0) {
			v.put("type", box);
		}
		if (!v.containsKey("date")) {
			v.put("date", System.currentTimeMillis());
		}
		if (!v.containsKey("read")) {
			Integer type = v.getAsInteger("type");
			v.put("read", type != null && type.intValue() == 1 ? 0 : 1);
		}
		Long threadId = v.getAsLong("thread_id");
		String address = v.getAsString("address");
		if ((threadId == null || threadId.longValue() <= 0) && !TextUtils.isEmpty(address)) {
			List<String> recipients = new ArrayList<String>();
			recipients.add(address);
			v.put("thread_id", threadIdFor(recipients));
		}
		long id = db().insert("sms", null, v);
		if (id < 0) {
			return null;
		}
		refreshThreads(false);
		changed();
		return ContentUris.withAppendedId(SMS_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (!"sms".equals(uri.getAuthority())) {
			return 0;
		}
		String[] own = smsWhere(uri);
		if (own == null) {
			return 0;
		}
		int count = db().update("sms", values, where(own[0], selection), args(ownArgs(own), selectionArgs));
		if (count > 0) {
			refreshThreads(false);
			changed();
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String own;
		String[] ownArgs;
		if ("mms-sms".equals(uri.getAuthority())) {
			if (!"conversations".equals(uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0))) {
				return 0;
			}
			own = idAt(uri, 1) >= 0 ? "thread_id=?" : null;
			ownArgs = idAt(uri, 1) >= 0 ? new String[] { uri.getPathSegments().get(1) } : null;
		} else {
			String[] where = smsWhere(uri);
			if (where == null) {
				return 0;
			}
			own = where[0];
			ownArgs = ownArgs(where);
		}
		String clause = where(own, selection);
		int count = db().delete("sms", clause == null ? "1" : clause, args(ownArgs, selectionArgs));
		if (count > 0) {
			refreshThreads(true);
			changed();
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		if ("mms-sms".equals(uri.getAuthority())) {
			return "vnd.android-dir/mms-sms";
		}
		List<String> path = uri.getPathSegments();
		return !path.isEmpty() && idAt(uri, path.size() - 1) >= 0 ? "vnd.android.cursor.item/sms" : "vnd.android.cursor.dir/sms";
	}

	/** Box type 1..6 of the first path segment, 0 for none. */
	private static int boxOf(Uri uri) {
		List<String> path = uri.getPathSegments();
		if (path.isEmpty()) {
			return 0;
		}
		for (int i = 0; i < BOXES.length; i++) {
			if (BOXES[i].equals(path.get(0))) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * { where, arg... } for an sms path: none, a box, an id, or a box and an id. Null for a path
	 * this store does not know.
	 */
	private static String[] smsWhere(Uri uri) {
		List<String> path = uri.getPathSegments();
		int box = boxOf(uri);
		if (path.isEmpty() || "all".equals(path.get(0)) && path.size() == 1) {
			return new String[] { null };
		}
		if (box > 0 && path.size() == 1) {
			return new String[] { "type=?", String.valueOf(box) };
		}
		if (box > 0 && path.size() == 2 && idAt(uri, 1) >= 0) {
			return new String[] { "type=? AND _id=?", String.valueOf(box), path.get(1) };
		}
		if (path.size() == 1 && idAt(uri, 0) >= 0) {
			return new String[] { "_id=?", path.get(0) };
		}
		return null;
	}

	private static String[] ownArgs(String[] where) {
		if (where.length < 2) {
			return null;
		}
		String[] args = new String[where.length - 1];
		System.arraycopy(where, 1, args, 0, args.length);
		return args;
	}

	/**
	 * The thread of exactly these recipients, created when there is none. Each address gets one
	 * canonical address row (addresses compare without spaces and dashes); recipient_ids holds
	 * their ids, ascending, separated by spaces.
	 */
	synchronized long threadIdFor(List<String> recipients) {
		SQLiteDatabase db = db();
		TreeSet<Long> ids = new TreeSet<Long>();
		for (String recipient : recipients) {
			if (TextUtils.isEmpty(recipient)) {
				continue;
			}
			long id = longFor("SELECT _id FROM canonical_addresses WHERE replace(replace(address,' ',''),'-','')=?",
					new String[] { strip(recipient) });
			if (id < 0) {
				ContentValues v = new ContentValues();
				v.put("address", recipient);
				id = db.insert("canonical_addresses", null, v);
			}
			ids.add(id);
		}
		String recipientIds = TextUtils.join(" ", ids);
		long threadId = longFor("SELECT _id FROM threads WHERE recipient_ids=?", new String[] { recipientIds });
		if (threadId < 0) {
			ContentValues v = new ContentValues();
			v.put("recipient_ids", recipientIds);
			v.put("date", System.currentTimeMillis());
			threadId = db.insert("threads", null, v);
		}
		return threadId;
	}

	/** Recounts each thread from its messages; dropEmpty removes threads left without any. */
	private void refreshThreads(boolean dropEmpty) {
		SQLiteDatabase db = db();
		db.execSQL("UPDATE threads SET"
				+ " message_count=(SELECT count(*) FROM sms WHERE sms.thread_id=threads._id),"
				+ " date=coalesce((SELECT max(sms.date) FROM sms WHERE sms.thread_id=threads._id), threads.date),"
				+ " snippet=(SELECT sms.body FROM sms WHERE sms.thread_id=threads._id ORDER BY sms.date DESC, sms._id DESC LIMIT 1),"
				+ " read=(SELECT count(*)=0 FROM sms WHERE sms.thread_id=threads._id AND sms.read=0)");
		if (dropEmpty) {
			db.execSQL("DELETE FROM threads WHERE NOT EXISTS (SELECT 1 FROM sms WHERE sms.thread_id=threads._id)");
		}
	}
}
