/*
 * Records usage events as underscore-joined strings in the userdo table and exports them as one
 * compressed, encrypted blob. getInstance opens the writable database before returning the single
 * instance, and insertData relies on that. addEvent writes rows of type 1 and addTimedEvent rows
 * of type 2. exportData first adds a settings snapshot as type 1 rows, then deletes only type 1
 * rows, so timed events survive an export.
 */
package com.jallaren.cc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallaren.ContactsHelper;
import com.jallaren.LogUtil;
import com.jallaren.XorCipher;
import com.jallaren.callcontrol.NqCrypto;
import com.jallaren.callcontrol.R;
import com.jallaren.callcontrol.SmsBackupEncoder;
import com.jallaren.cc.config.Preferences;
import com.jallaren.exception.NqApplication;

import org.apache.commons.codec.binary.Base64;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserDataManager extends DbNotifier {
	private static UserDataManager instance = null;

	private final Context context = NqApplication.getApplication();
	private SQLiteDatabase database;
	private UseBehaviorDbHelper dbHelper;
	private Preferences preferences;

	private UserDataManager() {

	}

	public static synchronized UserDataManager getInstance() {
		if (instance == null) {
			instance = new UserDataManager();
			instance.open();
		}
		return instance;
	}

	public static boolean logEvent(Context context, int eventType,
			Object... args) {
		// Wraps the varargs into a list and records them as a timed, type 2, event.
		UserDataManager udm = UserDataManager.getInstance();
		return udm.addTimedEvent(eventType, Arrays.asList(args));
	}

	// Returns the encrypted bytes; the Base64 form is only logged.
	private byte[] encrypt(String source) {
		byte encode[] = NqCrypto.NqEncrypt(SmsBackupEncoder.deflate(source
				.getBytes()));
		LogUtil.debug("encrypt: " + new String(encode));
		byte base64[] = Base64.encodeBase64(encode);
		LogUtil.debug("my base64: " + new String(base64));
		return encode;
	}

	private String buildTimestamp() {
		// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fraction. Removing dashes, colons and the
		// space, then cutting the first two characters and everything from the dot, leaves a
		// 12-digit yyMMddHHmmss string.
		Timestamp stamp = new Timestamp(System.currentTimeMillis());
		String date = stamp.toString().replace("-", "").replace(":", "")
				.replace(" ", "");
		return date.substring(2, date.lastIndexOf("."));
	}

	private void saveSettingsSnapshot() {
		// Writes six type 1 events, 2001 to 2006, reusing one args list that is cleared after
		// each.
		preferences = new Preferences();
		ContactsHelper contactHelper = new ContactsHelper(context);
		ContactDb contactDb = ContactDb.getInstance();
		List<Object> args = new ArrayList<Object>();

		// Scene mode used.
		args.add(preferences.getSceneMode());
		addEvent(2001, args);
		args.clear();

		// count of contacts and of entries of types 11, 32 and 5
		args.add(contactHelper.getContactCount());
		args.add(contactDb.countContacts(11));
		args.add(contactDb.countContacts(32));
		args.add(contactDb.countContacts(5));
		addEvent(2002, args);
		args.clear();

		// private sms filter
		args.add(preferences.getPrivateSmsFilterSwitch() ? 1 : 0);
		addEvent(2003, args);
		args.clear();

		// auto IP call
		args.add((preferences.getAutoIPDialMode() == 2 ? 0 : 1));
		addEvent(2004, args);
		args.clear();

		// hide private space
		boolean hidden = preferences.getIsHidePrivateSpace();
		// customName is true when the configured name differs from the default private_space
		// string. Hidden and renamed gives 1, hidden only 2, renamed only 3, neither 4.
		boolean customName = !context.getString(R.string.private_space)
				.equals(preferences.getPrivateSpaceName());
		int what;
		if (hidden && customName)
			what = 1;
		else if (hidden && !customName)
			what = 2;
		else if (!hidden && customName)
			what = 3;
		else
			// neither hidden nor renamed
			what = 4;
		args.add(what);
		addEvent(2005, args);
		args.clear();

		// total count
		args.add(contactDb.getTotalCount() - 1);
		addEvent(2006, args);
	}

	/**
	 * add data with time stamp
	 * 
	 * @param eventType
	 *            events id of current use behavior
	 * 
	 */
	public boolean addTimedEvent(int eventType, List<Object> args) {
		// Builds eventType_timestamp_arg0_arg1 and so on; null args gives just
		// eventType_timestamp.
		StringBuffer event = new StringBuffer();
		event.append(eventType);
		event.append("_");
		event.append(buildTimestamp());
		if (args != null) {
			for (int i = 0; i < args.size(); ++i) {
				event.append("_");
				event.append(args.get(i));
			}
		}
		return insertData(event.toString(), 2);
	}

	public boolean insertData(String content, int type) {
		LogUtil.debug("insertUserData: " + content);
		// The content bytes pass through XorCipher.decrypt before storage, and exportData applies
		// XorCipher.encrypt to the stored blob. Returns true when insert yields a positive row id,
		// and false on its -1 failure result.
		ContentValues value = new ContentValues();
		value.put("content", XorCipher.decrypt(content.getBytes()));
		value.put("type", type);
		return database.insert("userdo", null, value) > 0;
	}

	public UserDataManager open() {
		dbHelper = new UseBehaviorDbHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * add data without time stamp
	 * 
	 * @param eventType
	 *            eventType_param0_param1
	 */
	public boolean addEvent(int eventType, List<Object> args) {
		// Unlike addTimedEvent, args must not be null. For example, addEvent(2003, [1]) stores
		// 2003_1.
		StringBuffer event = new StringBuffer();
		event.append(eventType);
		for (int i = 0; i < args.size(); ++i) {
			event.append("_");
			event.append(args.get(i));
		}
		return insertData(event.toString(), 1);
	}

	public void clearType1() {
		database.delete("userdo", "type=1", null);

	}

	public void clearType2() {
		database.delete("userdo", "type=2", null);

	}

	public byte[] exportData() {
		saveSettingsSnapshot();
		// All rows but the last are followed by a tab, so the joined text has no trailing tab, and
		// an empty table encrypts an empty string. The query sets no order.
		StringBuffer sb = new StringBuffer();
		Cursor cursor = database.query("userdo", null, null, null, null,
				null, null);

		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
				for (int i = 0; i < count - 1; ++i) {
					cursor.moveToPosition(i);
					sb.append(new String(XorCipher.encrypt(cursor.getBlob(cursor
							.getColumnIndex("content")))));
					sb.append("\t");
				}
				cursor.moveToPosition(count - 1);
				sb.append(new String(XorCipher.encrypt(cursor.getBlob(cursor
						.getColumnIndex("content")))));

			}
			cursor.close();
		}
		byte[] data = encrypt(sb.toString());
		clearType1();
		return data;
	}

}
