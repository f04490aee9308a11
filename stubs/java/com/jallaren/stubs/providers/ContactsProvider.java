/*
 * Replacement of the phone's contacts provider, written for this project so the app runs under
 * Robolectric, which has none. Register one class under "com.android.contacts" and the legacy
 * "contacts" (both share one in-memory SQLite store per application).
 *
 * com.android.contacts:
 *   contacts, contacts/<id>, contacts/<id>/photo, contacts/filter/<text> (name contains text)
 *   raw_contacts, raw_contacts/<id>, raw_contacts/<id>/data
 *   data, data/<id>, data/phones[/<id>], data/phones/filter/<text> (name or number contains text),
 *   data/emails[/<id>], data/postals[/<id>]
 *   phone_lookup/<number> (numbers compared without spaces and dashes; eight characters or more
 *   match by their last eight)
 * contacts (legacy): people, people/<id> (insert and query), people/<id>/phones (insert)
 *
 * Tables contacts, raw_contacts (each raw contact gets its own contact: no aggregation) and data
 * (data1..data15 as ContactsContract names them); the view view_data joins a data row with its
 * raw contact and contact (contact_id, display_name, sort_key, starred, ...). After each write the
 * display names (structured name, else nickname, organization, phone, email), sort_key (the
 * display name with the pinyin of its Chinese characters, from ICU4J's Han-Latin transliterator;
 * compared case-blind), has_phone_number and photo_id are worked out again. Deleting a contact removes
 * its raw contacts and data; deleting raw contacts removes them outright.
 */
package com.jallaren.stubs.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.ibm.icu.text.Transliterator;

import java.util.List;

public class ContactsProvider extends SqlProvider {

	static final String AUTHORITY = ContactsContract.AUTHORITY;
	static final String LEGACY_AUTHORITY = "contacts";
	static final Uri LEGACY_PEOPLE_URI = Uri.parse("content://contacts/people");
	/** Made on first use: making it takes a second. */
	private static Transliterator pinyin;

	private static final int CONTACTS = 1;
	private static final int RAW_CONTACTS = 2;
	private static final int DATA = 3;
	private static final int PHONE_LOOKUP = 4;
	private static final int PEOPLE = 5;
	private static final int PEOPLE_PHONES = 6;

	/** What a URI addresses: a kind, the table or subquery to read, and its own condition. */
	private static class Target {
		int kind;
		String from;
		String where;
		String[] args;
		long id = -1;

		Target(int kind, String from, String where, String... args) {
			this.kind = kind;
			this.from = from;
			this.where = where;
			this.args = args == null || args.length == 0 ? null : args;
		}
	}

	@Override
	String storeName() {
		return "contacts";
	}

	@Override
	void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name_raw_contact_id INTEGER,"
				+ " display_name TEXT, sort_key TEXT COLLATE NOCASE, photo_id INTEGER, starred INTEGER NOT NULL DEFAULT 0,"
				+ " times_contacted INTEGER NOT NULL DEFAULT 0, last_time_contacted INTEGER,"
				+ " in_visible_group INTEGER NOT NULL DEFAULT 1, has_phone_number INTEGER NOT NULL DEFAULT 0,"
				+ " lookup TEXT, custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " account_name TEXT, account_type TEXT, sourceid TEXT, version INTEGER NOT NULL DEFAULT 1,"
				+ " dirty INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0,"
				+ " aggregation_mode INTEGER NOT NULL DEFAULT 0, starred INTEGER NOT NULL DEFAULT 0,"
				+ " times_contacted INTEGER NOT NULL DEFAULT 0, last_time_contacted INTEGER, custom_ringtone TEXT,"
				+ " send_to_voicemail INTEGER NOT NULL DEFAULT 0, display_name TEXT, sort_key TEXT COLLATE NOCASE)");
		StringBuilder dataColumns = new StringBuilder();
		StringBuilder viewColumns = new StringBuilder();
		for (int i = 1; i <= 15; i++) {
			dataColumns.append(", data").append(i);
			viewColumns.append(", data.data").append(i).append(" AS data").append(i);
		}
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
				+ " mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0,"
				+ " is_super_primary INTEGER NOT NULL DEFAULT 0, data_version INTEGER NOT NULL DEFAULT 0"
				+ dataColumns + ")");
		db.execSQL("CREATE VIEW view_data AS SELECT data._id AS _id, data.raw_contact_id AS raw_contact_id,"
				+ " data.mimetype AS mimetype, data.is_primary AS is_primary, data.is_super_primary AS is_super_primary,"
				+ " data.data_version AS data_version" + viewColumns + ","
				+ " raw_contacts.contact_id AS contact_id, raw_contacts.account_name AS account_name,"
				+ " raw_contacts.account_type AS account_type, contacts.display_name AS display_name,"
				+ " contacts.sort_key AS sort_key, contacts.starred AS starred,"
				+ " contacts.times_contacted AS times_contacted, contacts.last_time_contacted AS last_time_contacted,"
				+ " contacts.photo_id AS photo_id, contacts.in_visible_group AS in_visible_group,"
				+ " contacts.has_phone_number AS has_phone_number, contacts.lookup AS lookup,"
				+ " contacts.custom_ringtone AS custom_ringtone, contacts.send_to_voicemail AS send_to_voicemail"
				+ " FROM data JOIN raw_contacts ON data.raw_contact_id=raw_contacts._id"
				+ " LEFT JOIN contacts ON raw_contacts.contact_id=contacts._id");
	}

	@Override
	Uri[] changeUris() {
		return new Uri[] { ContactsContract.AUTHORITY_URI, Contacts.CONTENT_URI, RawContacts.CONTENT_URI,
				Data.CONTENT_URI, Phone.CONTENT_URI, Uri.parse("content://contacts"), LEGACY_PEOPLE_URI };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Target t = target(uri);
		if (t == null || t.kind == PEOPLE_PHONES) {
			return null;
		}
		return select(uri, t.from, projection, t.where, t.args, selection, selectionArgs, null, sortOrder, null);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Target t = target(uri);
		if (t == null) {
			return null;
		}
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		Uri result = null;
		if (t.kind == RAW_CONTACTS && t.id < 0) {
			long id = insertRawContact(v);
			result = id < 0 ? null : ContentUris.withAppendedId(RawContacts.CONTENT_URI, id);
		} else if (t.kind == DATA && (uri.getPathSegments().size() == 1 || "raw_contacts".equals(uri.getPathSegments().get(0)))) {
			if (t.id >= 0) {
				v.put(Data.RAW_CONTACT_ID, t.id);
			}
			long id = v.getAsLong(Data.RAW_CONTACT_ID) == null || v.getAsString(Data.MIMETYPE) == null ? -1
					: db().insert("data", null, v);
			result = id < 0 ? null : ContentUris.withAppendedId(Data.CONTENT_URI, id);
		} else if (t.kind == PEOPLE && t.id < 0) {
			String name = v.getAsString("name");
			ContentValues raw = new ContentValues();
			if (v.containsKey("starred")) {
				raw.put("starred", v.getAsInteger("starred"));
			}
			long id = insertRawContact(raw);
			if (id >= 0 && !TextUtils.isEmpty(name)) {
				ContentValues row = new ContentValues();
				row.put(Data.RAW_CONTACT_ID, id);
				row.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				row.put(StructuredName.DISPLAY_NAME, name);
				db().insert("data", null, row);
			}
			result = id < 0 ? null : ContentUris.withAppendedId(LEGACY_PEOPLE_URI, id);
		} else if (t.kind == PEOPLE_PHONES) {
			ContentValues row = new ContentValues();
			row.put(Data.RAW_CONTACT_ID, t.id);
			row.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			row.put(Phone.NUMBER, v.getAsString("number"));
			row.put(Phone.TYPE, v.getAsInteger("type"));
			row.put(Phone.LABEL, v.getAsString("label"));
			if (v.containsKey("isprimary")) {
				row.put(Data.IS_PRIMARY, v.getAsInteger("isprimary"));
			}
			long id = db().insert("data", null, row);
			result = id < 0 ? null : Uri.withAppendedPath(ContentUris.withAppendedId(LEGACY_PEOPLE_URI, t.id), "phones/" + id);
		}
		if (result != null) {
			refresh();
			changed();
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Target t = target(uri);
		if (t == null) {
			return 0;
		}
		String w = where(t.where, selection);
		String[] a = args(t.args, selectionArgs);
		int count;
		if (t.kind == CONTACTS && "contacts".equals(t.from)) {
			count = db().update("contacts", values, w, a);
		} else if (t.kind == RAW_CONTACTS) {
			count = db().update("raw_contacts", values, w, a);
		} else if (t.kind == DATA) {
			count = db().update("data", values, "_id IN (SELECT _id FROM view_data" + (w == null ? "" : " WHERE " + w) + ")", a);
		} else {
			return 0;
		}
		if (count > 0) {
			refresh();
			changed();
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Target t = target(uri);
		if (t == null) {
			return 0;
		}
		String w = where(t.where, selection);
		if (w == null) {
			w = "1";
		}
		String[] a = args(t.args, selectionArgs);
		int count;
		if (t.kind == CONTACTS && "contacts".equals(t.from)) {
			exec("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id IN"
					+ " (SELECT _id FROM contacts WHERE " + w + "))", a);
			exec("DELETE FROM raw_contacts WHERE contact_id IN (SELECT _id FROM contacts WHERE " + w + ")", a);
			count = db().delete("contacts", w, a);
		} else if (t.kind == RAW_CONTACTS) {
			exec("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + w + ")", a);
			count = db().delete("raw_contacts", w, a);
		} else if (t.kind == DATA) {
			count = db().delete("data", "_id IN (SELECT _id FROM view_data WHERE " + w + ")", a);
		} else {
			return 0;
		}
		if (count > 0) {
			refresh();
			changed();
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		Target t = target(uri);
		if (t == null) {
			return null;
		}
		switch (t.kind) {
		case CONTACTS:
			return t.id >= 0 ? Contacts.CONTENT_ITEM_TYPE : Contacts.CONTENT_TYPE;
		case RAW_CONTACTS:
			return t.id >= 0 ? RawContacts.CONTENT_ITEM_TYPE : RawContacts.CONTENT_TYPE;
		case PEOPLE:
			return t.id >= 0 ? "vnd.android.cursor.item/person" : "vnd.android.cursor.dir/person";
		case PEOPLE_PHONES:
			return "vnd.android.cursor.dir/phone";
		case PHONE_LOOKUP:
			return Phone.CONTENT_TYPE;
		default:
			List<String> path = uri.getPathSegments();
			if (path.size() > 1 && "phones".equals(path.get(1))) {
				return t.id >= 0 ? Phone.CONTENT_ITEM_TYPE : Phone.CONTENT_TYPE;
			}
			return Data.CONTENT_TYPE;
		}
	}

	/** What the URI addresses, or null for a path this store does not know. */
	private static Target target(Uri uri) {
		List<String> path = uri.getPathSegments();
		int size = path.size();
		String first = size == 0 ? "" : path.get(0);
		Target t = null;
		if (LEGACY_AUTHORITY.equals(uri.getAuthority())) {
			if (!"people".equals(first)) {
				return null;
			}
			String people = "(SELECT raw_contacts._id AS _id, raw_contacts.display_name AS name,"
					+ " raw_contacts.display_name AS display_name, raw_contacts.starred AS starred,"
					+ " raw_contacts.times_contacted AS times_contacted,"
					+ " raw_contacts.last_time_contacted AS last_time_contacted,"
					+ " (SELECT data1 FROM data WHERE data.raw_contact_id=raw_contacts._id AND data.mimetype=?"
					+ " ORDER BY is_primary DESC, data._id LIMIT 1) AS number FROM raw_contacts)";
			if (size == 1) {
				return new Target(PEOPLE, people, null, Phone.CONTENT_ITEM_TYPE);
			}
			if (size == 2 && idAt(uri, 1) >= 0) {
				t = new Target(PEOPLE, people, "_id=?", Phone.CONTENT_ITEM_TYPE, path.get(1));
			} else if (size == 3 && idAt(uri, 1) >= 0 && "phones".equals(path.get(2))) {
				t = new Target(PEOPLE_PHONES, null, null);
			} else {
				return null;
			}
			t.id = idAt(uri, 1);
			return t;
		}
		if (!AUTHORITY.equals(uri.getAuthority())) {
			return null;
		}
		if ("contacts".equals(first)) {
			if (size == 1) {
				return new Target(CONTACTS, "contacts", null);
			}
			if ("filter".equals(path.get(1))) {
				String text = size > 2 ? path.get(2) : "";
				return TextUtils.isEmpty(text) ? new Target(CONTACTS, "contacts", null)
						: new Target(CONTACTS, "contacts", "display_name LIKE ?", "%" + text + "%");
			}
			if (idAt(uri, 1) < 0) {
				return null;
			}
			if (size == 2) {
				t = new Target(CONTACTS, "contacts", "_id=?", path.get(1));
			} else if (size == 3 && "photo".equals(path.get(2))) {
				t = new Target(CONTACTS, "view_data", "contact_id=? AND mimetype=?", path.get(1), Photo.CONTENT_ITEM_TYPE);
			} else if (size == 3 && "data".equals(path.get(2))) {
				t = new Target(DATA, "view_data", "contact_id=?", path.get(1));
			} else {
				return null;
			}
			t.id = idAt(uri, 1);
			return t;
		}
		if ("raw_contacts".equals(first)) {
			if (size == 1) {
				return new Target(RAW_CONTACTS, "raw_contacts", null);
			}
			if (idAt(uri, 1) < 0) {
				return null;
			}
			if (size == 2) {
				t = new Target(RAW_CONTACTS, "raw_contacts", "_id=?", path.get(1));
			} else if (size == 3 && "data".equals(path.get(2))) {
				t = new Target(DATA, "view_data", "raw_contact_id=?", path.get(1));
			} else {
				return null;
			}
			t.id = idAt(uri, 1);
			return t;
		}
		if ("data".equals(first)) {
			if (size == 1) {
				return new Target(DATA, "view_data", null);
			}
			if (size == 2 && idAt(uri, 1) >= 0) {
				t = new Target(DATA, "view_data", "_id=?", path.get(1));
				t.id = idAt(uri, 1);
				return t;
			}
			String mimetype = kindType(path.get(1));
			if (mimetype == null) {
				return null;
			}
			if (size == 2) {
				return new Target(DATA, "view_data", "mimetype=?", mimetype);
			}
			if (size == 3 && idAt(uri, 2) >= 0) {
				t = new Target(DATA, "view_data", "mimetype=? AND _id=?", mimetype, path.get(2));
				t.id = idAt(uri, 2);
				return t;
			}
			if ("filter".equals(path.get(2)) && Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
				String text = size > 3 ? path.get(3) : "";
				if (TextUtils.isEmpty(text)) {
					return new Target(DATA, "view_data", "mimetype=?", mimetype);
				}
				return new Target(DATA, "view_data",
						"mimetype=? AND (display_name LIKE ? OR replace(replace(data1,' ',''),'-','') LIKE ?)", mimetype,
						"%" + text + "%", "%" + strip(text) + "%");
			}
			return null;
		}
		if ("phone_lookup".equals(first) && size == 2) {
			String key = strip(path.get(1));
			String match = "replace(replace(data1,' ',''),'-','')=?";
			if (key.length() >= 8) {
				match = "replace(replace(data1,' ',''),'-','') LIKE ?";
				key = "%" + key.substring(key.length() - 8);
			}
			String from = "(SELECT contact_id AS _id, display_name, data1 AS number, data2 AS type, data3 AS label,"
					+ " photo_id, starred, times_contacted, last_time_contacted, lookup, in_visible_group,"
					+ " has_phone_number, custom_ringtone, send_to_voicemail FROM view_data WHERE mimetype=? AND "
					+ match + ")";
			return new Target(PHONE_LOOKUP, from, null, Phone.CONTENT_ITEM_TYPE, key);
		}
		return null;
	}

	/** Mimetype of a data/<kind> path segment. */
	private static String kindType(String kind) {
		if ("phones".equals(kind)) {
			return Phone.CONTENT_ITEM_TYPE;
		}
		if ("emails".equals(kind)) {
			return Email.CONTENT_ITEM_TYPE;
		}
		if ("postals".equals(kind)) {
			return StructuredPostal.CONTENT_ITEM_TYPE;
		}
		return null;
	}

	/** A raw contact and its own contact; returns the raw contact id or -1. */
	private long insertRawContact(ContentValues values) {
		SQLiteDatabase db = db();
		ContentValues contact = new ContentValues();
		contact.put("in_visible_group", 1);
		if (values.containsKey("starred")) {
			contact.put("starred", values.getAsInteger("starred"));
		}
		long contactId = db.insert("contacts", null, contact);
		if (contactId < 0) {
			return -1;
		}
		ContentValues lookup = new ContentValues();
		lookup.put("lookup", String.valueOf(contactId));
		db.update("contacts", lookup, "_id=?", new String[] { String.valueOf(contactId) });
		values.put(RawContacts.CONTACT_ID, contactId);
		long id = db.insert("raw_contacts", null, values);
		if (id < 0) {
			db.delete("contacts", "_id=?", new String[] { String.valueOf(contactId) });
		}
		return id;
	}

	/** Works out display names, sort keys, has_phone_number and photo_id again; drops empty contacts. */
	private void refresh() {
		String firstOf = "(SELECT data.data1 FROM data WHERE data.raw_contact_id=raw_contacts._id AND data.mimetype=?"
				+ " AND data.data1 IS NOT NULL ORDER BY data.is_primary DESC, data._id LIMIT 1)";
		exec("UPDATE raw_contacts SET display_name=coalesce(" + firstOf + ", " + firstOf + ", " + firstOf + ", "
				+ firstOf + ", " + firstOf + ")", new String[] { StructuredName.CONTENT_ITEM_TYPE,
				Nickname.CONTENT_ITEM_TYPE, Organization.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE,
				Email.CONTENT_ITEM_TYPE });
		Cursor names = db().rawQuery("SELECT _id, display_name, sort_key FROM raw_contacts", null);
		while (names.moveToNext()) {
			String key = sortKey(names.getString(1));
			if (!TextUtils.equals(key, names.getString(2))) {
				ContentValues value = new ContentValues();
				value.put("sort_key", key);
				db().update("raw_contacts", value, "_id=?", new String[] { names.getString(0) });
			}
		}
		names.close();
		exec("DELETE FROM contacts WHERE NOT EXISTS (SELECT 1 FROM raw_contacts WHERE raw_contacts.contact_id=contacts._id)",
				null);
		exec("UPDATE contacts SET name_raw_contact_id=(SELECT raw_contacts._id FROM raw_contacts"
				+ " WHERE raw_contacts.contact_id=contacts._id ORDER BY raw_contacts.display_name IS NULL,"
				+ " raw_contacts._id LIMIT 1)", null);
		String ofContact = " FROM data JOIN raw_contacts ON data.raw_contact_id=raw_contacts._id"
				+ " WHERE raw_contacts.contact_id=contacts._id AND data.mimetype=?";
		exec("UPDATE contacts SET"
				+ " display_name=(SELECT raw_contacts.display_name FROM raw_contacts WHERE raw_contacts._id=contacts.name_raw_contact_id),"
				+ " sort_key=(SELECT raw_contacts.sort_key FROM raw_contacts WHERE raw_contacts._id=contacts.name_raw_contact_id),"
				+ " has_phone_number=EXISTS(SELECT 1" + ofContact + "),"
				+ " photo_id=(SELECT data._id" + ofContact + " AND data.data15 IS NOT NULL LIMIT 1)",
				new String[] { Phone.CONTENT_ITEM_TYPE, Photo.CONTENT_ITEM_TYPE });
	}

	/**
	 * The sort key a phone's provider gives a name from API 8 on: each Chinese character as its
	 * pinyin in capitals followed by the character itself, the rest as it is ("张三" gives
	 * "ZHANG 张 SAN 三", "Zoe Young" stays).
	 */
	static synchronized String sortKey(String name) {
		if (name == null) {
			return null;
		}
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			String c = name.substring(i, i + 1);
			if (Character.UnicodeScript.of(name.charAt(i)) == Character.UnicodeScript.HAN) {
				if (pinyin == null) {
					pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
				}
				String py = pinyin.transliterate(c);
				key.append(' ').append(py.equals(c) ? "" : py + " ").append(c).append(' ');
			} else {
				key.append(c);
			}
		}
		return key.toString().trim().replaceAll(" +", " ");
	}

	private void exec(String sql, String[] args) {
		if (args == null) {
			db().execSQL(sql);
		} else {
			db().execSQL(sql, args);
		}
	}
}
