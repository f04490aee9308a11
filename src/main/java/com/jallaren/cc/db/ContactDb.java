package com.jallaren.cc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallaren.cc.config.Preferences;
import com.jallaren.exception.NqApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Singleton DAO over the "contact" and "password" tables of ContactDB. groupid 11 is the black
 * list, 32 the white list, 5 the private contacts (each tagged with the id of the private password
 * it belongs to), 14 and 15 the public number patterns, and 1 to 4 and 33 up the groups of
 * group_list. Private passwords are stored as the text of their hashCode, as the keypad makes
 * them.
 */
public class ContactDb extends DbNotifier {
	private static ContactDb instance = null;
	private final Context context = NqApplication.getApplication();

	private ContactDbHelper dbHelper;
	private SQLiteDatabase database;

	/**
	 * Names by number key (NumberUtils.hashNumber): privateNames for group 5, listNames for the
	 * other groups. Both are null until loaded, and every change drops them.
	 */
	private HashMap privateNames;
	private HashMap listNames;

	private ContactDb() {
		dbHelper = new ContactDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Synchronized so that two threads cannot both build the instance. The first call opens the
	 * writable database.
	 */
	public synchronized static ContactDb getInstance() {
		if (null == instance) {
			instance = new ContactDb();
		}
		return instance;
	}

	/**
	 * Match mode 2 compares the last 8 characters left after spaces and hyphens are removed
	 * (NumberUtils.hashNumber) with LIKE, so "+86 138-0013-8000" matches "13800138000"; a key
	 * shorter than 8 must equal the whole stripped number. Any other mode compares the stored
	 * number as it is. The argument is numberKey of the same mode and number.
	 */
	private String numberWhere(int matchMode, String number) {
		if (matchMode != 2) {
			return "phonenumber=?";
		}
		if (numberKey(matchMode, number).length() >= 8) {
			return "replace(replace(phonenumber,' ',''),'-','') like '%'||?";
		}
		return "replace(replace(phonenumber,' ',''),'-','')=?";
	}

	private String numberKey(int matchMode, String number) {
		if (number == null) {
			return "";
		}
		return matchMode == 2 ? NumberUtils.hashNumber(number) : number;
	}

	private Cursor queryRows(String where, String[] args) {
		return database.query("contact", null, where, args, null, null, "_id");
	}

	private int countRows(String where, String[] args) {
		Cursor c = database.query("contact", new String[] { "_id" }, where, args, null, null, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * Drops the name caches and tells the observers that the lists changed.
	 */
	private void changed() {
		clearCache();
		notifyChange(CONTACT_DB_NOTIFY);
	}

	/**
	 * Fills the name caches from the whole table. For a number stored twice the newest row wins.
	 */
	public synchronized void initData() {
		HashMap privates = new HashMap();
		HashMap lists = new HashMap();
		Cursor c = database.query("contact", new String[] { "groupid", "name", "phonenumber" },
				null, null, null, null, "_id");
		while (c.moveToNext()) {
			String key = NumberUtils.hashNumber(c.getString(2));
			if (c.getInt(0) == 5) {
				privates.put(key, c.getString(1));
			} else {
				lists.put(key, c.getString(1));
			}
		}
		c.close();
		privateNames = privates;
		listNames = lists;
	}



	public synchronized void clearCache() {
		privateNames = null;
		listNames = null;
	}

	public void beginTransaction() {
		database.beginTransaction();
	}

	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public void endTransaction() {
		database.endTransaction();
	}

	/**
	 * values must hold groupid and phonenumber. Returns the new row id, or -1.
	 */
	public long insert(ContentValues values) {
		long id = database.insert("contact", null, values);
		changed();
		return id;
	}




	/**
	 * Also stores the phone contact id of the number as contact_index, when values has none and
	 * the number belongs to a cached phone contact.
	 */
	public long insertContactValues(ContentValues values) {
		if (!values.containsKey("contact_index")) {
			int contactId = CallSmsStore.getContactId(values.getAsString("phonenumber"));
			if (contactId > 0) {
				values.put("contact_index", contactId);
			}
		}
		return insert(values);
	}

	/**
	 * Updates the rows of values' groupid whose number matches values' phonenumber (match mode
	 * 2). Returns the number of rows changed.
	 */
	public int update(ContentValues values) {
		String number = values.getAsString("phonenumber");
		int rows = database.update("contact", values, "groupid=? and " + numberWhere(2, number),
				new String[] { values.getAsString("groupid"), numberKey(2, number) });
		changed();
		return rows;
	}

	public int updateById(long id, ContentValues values) {
		int rows = database.update("contact", values, "_id=?", new String[] { "" + id });
		changed();
		return rows;
	}

	public int updateNameAndNumber(int groupId, long id, String name, String number) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("phonenumber", number);
		int rows = database.update("contact", values, "groupid=? and _id=?", new String[] {
				"" + groupId, "" + id });
		changed();
		return rows;
	}

	/**
	 * Every row of type oldType gets type newType.
	 */
	public int updateContactType(int oldType, int newType) {
		ContentValues values = new ContentValues();
		values.put("type", newType);
		int rows = database.update("contact", values, "type=?", new String[] { "" + oldType });
		changed();
		return rows;
	}

	/**
	 * Deletes the rows of the group that hold the number, compared as numberWhere describes.
	 * Returns the number of rows deleted.
	 */
	public int delete(int groupId, int matchMode, String number) {
		int rows = database.delete("contact", "groupid=? and " + numberWhere(matchMode, number),
				new String[] { "" + groupId, numberKey(matchMode, number) });
		changed();
		return rows;
	}








	public int deleteById(int groupId, long id) {
		int rows = database.delete("contact", "groupid=? and _id=?", new String[] { "" + groupId,
				"" + id });
		changed();
		return rows;
	}




	public Cursor queryById(int groupId, long id) {
		return queryRows("groupid=? and _id=?", new String[] { "" + groupId, "" + id });
	}

	public Cursor queryByNumber(int groupId, int matchMode, String number) {
		return queryRows("groupid=? and " + numberWhere(matchMode, number), new String[] {
				"" + groupId, numberKey(matchMode, number) });
	}

	/**
	 * The rows of the group that hold the number, in match mode 2.
	 */
	public Cursor queryInGroup(int groupId, String number) {
		return queryByNumber(groupId, 2, number);
	}



	/**
	 * The rows of the group and of the white list (32) that hold the number, the group's rows
	 * first, so a number on both lists answers as a member of the group.
	 */
	public Cursor lookupInGroup(int groupId, String number) {
		return database.query("contact", null, "(groupid=? or groupid=32) and "
				+ numberWhere(2, number), new String[] { "" + groupId, numberKey(2, number) },
				null, null, "groupid<>" + groupId + ", _id");
	}

	/**
	 * The private contacts (group 5) that hold the number, of every password.
	 */
	public Cursor queryContactByNumber(String number) {
		return queryInGroup(5, number);
	}

	public Cursor queryByNumber(String number) {
		return queryInGroup(5, number);
	}

	/**
	 * All rows of the group, oldest first. The columns keep the table order.
	 */
	public Cursor queryGroup(int groupId) {
		return queryRows("groupid=?", new String[] { "" + groupId });
	}





	public int countContacts(int groupId) {
		return countRows("groupid=?", new String[] { "" + groupId });
	}


	public int getTotalCount() {
		return countRows(null, null);
	}

	/**
	 * The stored numbers of the group, as they were saved.
	 */
	public Vector getNumbers(int groupId) {
		Vector numbers = new Vector();
		Cursor c = database.query("contact", new String[] { "phonenumber" }, "groupid=?",
				new String[] { "" + groupId }, null, null, "_id");
		while (c.moveToNext()) {
			numbers.add(c.getString(0));
		}
		c.close();
		return numbers;
	}

	public boolean checkContact(int groupId, String number) {
		return countRows("groupid=? and " + numberWhere(2, number), new String[] { "" + groupId,
				numberKey(2, number) }) > 0;
	}

	/**
	 * Adds the number to the group under its own number as name. True when a row was added.
	 */
	public boolean addContact(int groupId, String number) {
		ContentValues values = new ContentValues();
		values.put("groupid", groupId);
		values.put("name", number);
		values.put("phonenumber", number);
		return insert(values) > 0;
	}

	/**
	 * The name of the private contact (group 5) holding the number, or null.
	 */
	public synchronized String getContactName(String number) {
		if (privateNames == null) {
			initData();
		}
		return (String) privateNames.get(NumberUtils.hashNumber(number));
	}

	/**
	 * The name the lists give the number: a black, white, public or group entry first, else a
	 * private contact. Null when no list holds it.
	 */
	public synchronized String getListedName(String number) {
		if (listNames == null) {
			initData();
		}
		String key = NumberUtils.hashNumber(number);
		String name = (String) listNames.get(key);
		if (name == null) {
			name = (String) privateNames.get(key);
		}
		return name;
	}

	/**
	 * Adds a private contact under the password with the given id, with its call handling and
	 * reply text. Returns the new row id, or -1.
	 */
	public long addContact(String name, String number, long passwordId, int callHandle,
			String smsReply, int groupId) {
		ContentValues values = new ContentValues();
		values.put("groupid", groupId);
		values.put("name", name);
		values.put("phonenumber", number);
		values.put("passwordid", passwordId);
		values.put("callhandle", callHandle);
		values.put("sms_reply", smsReply);
		return insert(values);
	}

	public long addPrivateContact(String name, String number, long passwordId, int groupId) {
		ContentValues values = new ContentValues();
		values.put("groupid", groupId);
		values.put("name", name);
		values.put("phonenumber", number);
		values.put("passwordid", passwordId);
		return insert(values);
	}

	/**
	 * Adds the number as a private contact of the current password, named by the number. Returns
	 * 0 when it already is one or the insert fails, else 1.
	 */
	public int addPrivateNumber(String number) {
		long passwordId = new Preferences().getCurrentPrivatePwdId();
		if (isPrivateNumber(number, passwordId)) {
			return 0;
		}
		return addPrivateContact(number, number, passwordId, 5) > 0 ? 1 : 0;
	}


	/**
	 * Adds a private contact of the current password. Returns the new row id, or 0 when the
	 * number already is one or the insert fails.
	 */
	public long saveContact(String name, String number) {
		long passwordId = new Preferences().getCurrentPrivatePwdId();
		if (isPrivateNumber(number, passwordId)) {
			return 0;
		}
		long id = addPrivateContact(name, number, passwordId, 5);
		return id > 0 ? id : 0;
	}

	public int deletePrivateNumber(long passwordId, String number) {
		int rows = database.delete("contact", "groupid=5 and passwordid=? and "
				+ numberWhere(2, number), new String[] { "" + passwordId, numberKey(2, number) });
		changed();
		return rows;
	}

	/**
	 * Rewrites name, call handling and reply text of the password's private contact holding the
	 * number.
	 */
	public int updateContact(long passwordId, String number, String name, int callHandle,
			String smsReply) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("callhandle", callHandle);
		values.put("sms_reply", smsReply);
		int rows = database.update("contact", values, "groupid=5 and passwordid=? and "
				+ numberWhere(2, number), new String[] { "" + passwordId, numberKey(2, number) });
		changed();
		return rows;
	}

	/**
	 * True when the number is a private contact of the password with the given id.
	 */
	public boolean isPrivateNumber(String number, long passwordId) {
		return countRows("groupid=5 and passwordid=? and " + numberWhere(2, number), new String[] {
				"" + passwordId, numberKey(2, number) }) > 0;
	}



	/**
	 * True when the number is a private contact of any password.
	 */
	public boolean isPrivateNumber(String number) {
		return checkContact(5, number);
	}

	/**
	 * True when the number is a private contact of another password than the given one.
	 */
	public boolean isPasswordProtected(String number, long passwordId) {
		return countRows("groupid=5 and passwordid<>? and " + numberWhere(2, number),
				new String[] { "" + passwordId, numberKey(2, number) }) > 0;
	}

	public boolean hasPrivateContacts() {
		return countContacts(5) > 0;
	}

	/**
	 * The private contacts as CallRecords: name, phoneNumber, ruleType (photo_id), spamType
	 * (callhandle), sceneId and groupId (groupid), id, threadId (contact_index) and content
	 * (sms_reply). Mode 1 lists those of the password with the given id, any other mode those of
	 * every password.
	 */
	public List getPrivateContacts(long passwordId, int mode) {
		List records = new ArrayList();
		Cursor c;
		if (mode == 1) {
			c = queryRows("groupid=5 and passwordid=?", new String[] { "" + passwordId });
		} else {
			c = queryGroup(5);
		}
		while (c.moveToNext()) {
			int groupId = c.getInt(c.getColumnIndex("groupid"));
			CallRecord record = new CallRecord(c.getString(c.getColumnIndex("name")),
					c.getString(c.getColumnIndex("phonenumber")),
					c.getInt(c.getColumnIndex("photo_id")),
					c.getInt(c.getColumnIndex("callhandle")), groupId);
			record.id = c.getInt(c.getColumnIndex("_id"));
			record.groupId = groupId;
			record.threadId = c.getLong(c.getColumnIndex("contact_index"));
			record.content = c.getString(c.getColumnIndex("sms_reply"));
			records.add(record);
		}
		c.close();
		return records;
	}

	/**
	 * Columns _id and password, oldest first: the first row is the first password set.
	 */
	public Cursor queryPasswords() {
		return database.query("password", null, null, null, null, null, "_id");
	}

	public boolean hasPassword() {
		Cursor c = database.query("password", new String[] { "_id" }, null, null, null, null,
				null);
		int count = c.getCount();
		c.close();
		return count > 0;
	}




	/**
	 * password is the stored form, the text of the typed password's hashCode.
	 */
	public boolean hasPassword(String password) {
		Cursor c = database.query("password", new String[] { "_id" }, "password=?",
				new String[] { password }, null, null, null);
		int count = c.getCount();
		c.close();
		return count > 0;
	}

	/**
	 * Stores a password already in stored form. Returns its row id, or -1.
	 */
	public long insertPassword(String password) {
		ContentValues values = new ContentValues();
		values.put("password", password);
		return database.insert("password", null, values);
	}

	/**
	 * Stores a typed password, such as the one kept in preferences by older versions, in stored
	 * form. Returns its row id, or -1.
	 */
	public long addPassword(String password) {
		return insertPassword("" + password.hashCode());
	}

	/**
	 * The stored form of the password with the given id, or "" when there is none.
	 */
	public String getPassword(long id) {
		String password = "";
		Cursor c = database.query("password", new String[] { "password" }, "_id=?",
				new String[] { "" + id }, null, null, null);
		if (c.moveToFirst()) {
			password = c.getString(0);
		}
		c.close();
		return password;
	}

	/**
	 * Both arguments in stored form. Returns the number of rows changed.
	 */
	public int updatePassword(String oldPassword, String newPassword) {
		ContentValues values = new ContentValues();
		values.put("password", newPassword);
		return database.update("password", values, "password=?", new String[] { oldPassword });
	}

	/**
	 * Replaces the typed password oldPassword with the typed password newPassword. Returns the id
	 * of the changed row, or 0 when oldPassword is not stored or newPassword already is.
	 */
	public long setPassword(String oldPassword, String newPassword) {
		String oldStored = "" + oldPassword.hashCode();
		String newStored = "" + newPassword.hashCode();
		long id = 0;
		Cursor c = database.query("password", new String[] { "_id" }, "password=?",
				new String[] { oldStored }, null, null, null);
		if (c.moveToFirst() && (oldStored.equals(newStored) || !hasPassword(newStored))) {
			id = c.getLong(0);
			updatePassword(oldStored, newStored);
		}
		c.close();
		return id;
	}

	/**
	 * 2 once a private password exists, else 1.
	 */
	public int getPrivacyState() {
		return hasPassword() ? 2 : 1;
	}


	/**
	 * Unread private calls: calllog rows of group 0 with read 0.
	 */
	public int getUnreadCallLogCount() {
		return CallLogDao.getInstance().countUnread(0);
	}
}
