/*
 * Keeps call records in a local SQLite table, calllog, and per-number contact weights in a table
 * named hot, through one shared instance. The import methods copy entries from the system call log
 * into calllog with groupid 0. They fill in contact names and SIM card names, then delete those
 * entries from the system log. Readers and counters pick rows by group and by a number key built
 * with stripNonDialChars and then lastChars(…, 8). needsSuffixMatch chooses between a suffix LIKE
 * match and an exact match for that key. Some writes call notifyChange(1) after a change and
 * others do not, and getInstance must be used so that init has opened the database before any
 * query.
 */
package com.jallaren.cc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.provider.CallLog;

import com.jallaren.ApnHelper;
import com.jallaren.CallLogManager;
import com.jallaren.ContactsHelper;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.exception.NqApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CallLogDao extends DbNotifier {
	/**
	 * Created lazily by getInstance. The private constructor stops other code from building a
	 * second instance with its own database handle.
	 */
	private static CallLogDao instance = null;
	/**
	 * Field initialisers run in declaration order, so context must stay above contactResolver and
	 * logSource, which are built from it.
	 */
	private final Context context = NqApplication.getApplication();
	private ContactsHelper contactResolver = new ContactsHelper(context);
	private CallLogManager logSource = new CallLogManager(context);

	private CallLogDbHelper dbHelper;
	/**
	 * Opened by init. ensureDatabaseOpen replaces it when it is closed, but only needsSuffixMatch
	 * and getHotMap call that.
	 */
	private SQLiteDatabase database;

	/**
	 * Labels indexed by the numeric state column of calllog rows in loadGroupedCallLogs.
	 */
	private String[] blockStateNames;

	private CallLogDao() {
		blockStateNames = context.getResources().getStringArray(
				R.array.block_detail_ui);
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance. Other callers wait until
	 * init has opened the database.
	 */
	public synchronized static CallLogDao getInstance() {
		if (null == instance) {
			instance = new CallLogDao();
			instance.init();
		}
		return instance;
	}

	/**
	 * Replaces the handle with a new writable one when isOpen reports it closed.
	 */
	private void ensureDatabaseOpen() {
		if (!database.isOpen()) {
			database = (SQLiteDatabase) dbHelper.getWritableDatabase();
		}
	}

	/**
	 * 计算分组后数据的数量
	 * 
	 * @param groupId
	 *            分组ID
	 */
	public int countByGroup(int groupId) {
		// Loads every column of every matching row only to read getCount, and the cursor is closed
		// right after.
		Cursor c = database.query("calllog", null, "groupid=" + groupId, null,
				null, null, null);
		int impNum = c.getCount();
		c.close();
		c = null;

		return impNum;
	}

	/**
	 * 根据分组和号码删除数据库数据
	 * 
	 * @param groupId
	 *            分组ID
	 * @param phoneNumber
	 *            号码的字符串
	 * @return 删除的条数
	 */
	public int deleteByGroupAndNumber(int groupId, String phoneNumber) {
		// The key is the number reduced to dial characters, then passed through lastChars(…, 8).
		// The SQL removes spaces and hyphens from the stored number, so formatting does not affect
		// the match.
		String compareString = ApnHelper.lastChars(
				ApnHelper.stripNonDialChars(phoneNumber), 8);

		int delNum = 0;
		// Example: a stored '138-1234-5678' becomes '13812345678' in SQL. The key '12345678' has 8
		// characters, so the LIKE '%'||? branch matches it as a suffix. A shorter key must equal
		// the whole stripped stored number.
		if (needsSuffixMatch(compareString)) {
			delNum = database
					.delete("calllog",
							"groupid=? and replace(replace(phonenumber,' ',''),'-','') like '%'||?",
							new String[] { "" + groupId, compareString });
		} else {
			delNum = database
					.delete("calllog",
							"groupid=? and replace(replace(phonenumber,' ',''),'-','')=?",
							new String[] { "" + groupId, compareString });
		}
		// Returns the deleted row count, and no notifyChange is sent here.
		return delNum;
	}

	/**
	 * Copies the rows returned by queryById(groupId) into calllog as groupid 0, storing
	 * compareTo as the number of every row. Afterwards it deletes the system entry with id
	 * groupId. Returns the cursor row count, even if some inserts failed.
	 */
	public int importFromCallLogs(String compareTo, int groupId) {

		int impNum = 0;
		Cursor c = logSource.queryById(groupId);

		if (c != null) {
			impNum = c.getCount();
			while (c.moveToNext()) {
				String name;
				String number = compareTo;

				// The name lookup uses compareTo, so it is the same for every row. A missing or
				// blank contact name is replaced by the number itself.
				name = contactResolver.findNameByNumber(number);
				if (null == name || name.trim().equals("")) {
					name = number;
				}

				int type = c.getInt(c.getColumnIndex(CallLog.Calls.TYPE));
				String userSimName = "0";

				SimCard card = CallManagerFactory.getCallManager().getCallLogSimCard(
						groupId);
				if (card != null) {
					userSimName = card.getName();
				}

				ContentValues values = new ContentValues();
				values.put("groupid", 0);
				values.put("name", name);
				values.put("phonenumber", number);
				values.put("type", type);
				values.put("duration",
						c.getInt(c.getColumnIndex(CallLog.Calls.DURATION)));
				values.put("time",
						c.getLong(c.getColumnIndex(CallLog.Calls.DATE)));
				values.put("card", userSimName);
				// Missed calls are stored unread (read 0), so countUnread and the mark-read
				// methods see them. Every other type is stored as read.
				if (type == CallLog.Calls.MISSED_TYPE) {
					values.put(
							"read",
							0);
				} else {
					values.put(
							"read",
							1);
				}

				// insertCallLog notifies once per successful row, so a cursor of n rows can send
				// up to n notifications.
				insertCallLog(values);
			}

			if (c != null) {
				c.close();
			}
		}

		// Runs even when the system query returned null, so the system entry is removed whether or
		// not anything was copied.
		logSource.deleteById((long) groupId);

		return impNum;
	}

	/**
	 * 获取该号码的所有系统通话记录，插入到calllog数据库，并从系统数据库中删除
	 * 
	 * @param phoneNumber
	 *            电话号码字符串
	 * @param handler
	 *            句柄，用于发送消息
	 * @param completeMessageWhat
	 *            消息ID，号码导入完毕后，会发出此特定的ID的消息
	 * @return 导入的条数
	 */
	public int importCallLogs(String phoneNumber, Handler handler,
			int completeMessageWhat) {

		int impNum = 0;
		// Every matching system entry is stored with the caller's phoneNumber string, not the
		// number text of the system row.
		Cursor c = logSource.queryByNumber(phoneNumber);

		if (c != null) {
			impNum = c.getCount();
			while (c.moveToNext()) {
				String name;

				name = contactResolver.findNameByNumber(phoneNumber);
				if (null == name || name.trim().equals("")) {
					name = phoneNumber;
				}

				int type = c.getInt(c.getColumnIndex(CallLog.Calls.TYPE));

				ContentValues values = new ContentValues();
				values.put("groupid", 0);
				values.put("name", name);
				values.put("phonenumber", phoneNumber);
				values.put("type", type);
				String userSimName = "0";
				// The SIM is looked up per row by that row's system _id. card stays '0' when no
				// SimCard is found.
				long id = c.getLong(c.getColumnIndex(CallLog.Calls._ID));
				SimCard simCard = CallManagerFactory.getCallManager()
						.getCallLogSimCard(id);
				if (simCard != null) {
					userSimName = simCard.getName();
				}
				values.put("card", userSimName);
				values.put("duration",
						c.getInt(c.getColumnIndex(CallLog.Calls.DURATION)));
				values.put("time",
						c.getLong(c.getColumnIndex(CallLog.Calls.DATE)));
				if (type == CallLog.Calls.MISSED_TYPE) {
					values.put(
							"read",
							0);
				} else {
					values.put(
							"read",
							1);
				}

				insertCallLog(values);
			}

			// Sent only when the system cursor was non-null and the ID is positive, so handler may
			// be null when completeMessageWhat is 0 or less.
			if (completeMessageWhat > 0) {
				handler.sendEmptyMessage(completeMessageWhat);
			}
			if (c != null) {
				c.close();
			}
		}

		// Deletes from the system log even when the query returned null. The returned count is the
		// cursor size, not the number of successful inserts.
		logSource.deleteByNumber(phoneNumber);
		LogUtil.debug("**************calllog 339 import*************count:" + impNum);
		return impNum;
	}

	/**
	 * SQLiteDatabase.insert returns -1 on failure, and then no change is signalled. Otherwise the
	 * new row id is returned.
	 */
	public long insertCallLog(ContentValues values) {
		long result = database.insert("calllog", null, values);
		if (result != -1) {
			notifyChange(1);
		}
		return result;
	}

	/**
	 * Each element must be a CallRecord. For each record, the newest groupid 0 row with a matching
	 * number replaces the record's lastTime, callType and sendState, and sets state 2, but only if it is newer
	 * than record.lastTime.
	 */
	public void updateLastCallInfo(List contacts) {

		// The records are updated in place and the list itself is not changed. An element of
		// another type throws ClassCastException here.
		for (CallRecord record : (List<CallRecord>) contacts) {

			Cursor c = null;

			String compareString = ApnHelper.lastChars(
					ApnHelper.stripNonDialChars(record.phoneNumber), 8);

			if (needsSuffixMatch(compareString)) {
				// Ordered by time desc so that moveToFirst lands on the newest matching row.
				c = database
						.query("calllog",
								null,
								"groupid=? and replace(replace(phonenumber,' ',''),'-','') like '%'||?",
								new String[] { "0", compareString }, null,
								null, "time desc");
			} else {
				c = database
						.query("calllog",
								null,
								"groupid=? and replace(replace(phonenumber,' ',''),'-','')=?",
								new String[] { "0", compareString }, null,
								null, "time desc");
			}
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					long t = c.getLong(c.getColumnIndex("time"));
					// Example: with record.lastTime 1000, a newest row time of 1500 is copied in,
					// while a row time of 900 leaves the record untouched.
					if (t > record.lastTime) {
						record.state = 2;
						record.lastTime = t;
						record.callType = c
								.getInt(c.getColumnIndex("type"));
						record.sendState = c
								.getInt(c.getColumnIndex("state"));
					}
				}
				c.close();
				c = null;
			}
		}
	}

	/**
	 * Builds one CallLogGroup per number key from the getCallLogGroupByNum view (rows with groupid
	 * 1) and merges them into target, which may already hold groups.
	 */
	public void loadGroupedCallLogs(List target, int groupId) {

		Cursor c = queryGroupByNum(groupId);

		CallLogGroup g = null;
		
		if (c != null) {

			while (c.moveToNext()) {
				
				String stateName = null;
				try {
					// The state column selects a label from blockStateNames. A null, non-numeric
					// or out-of-range state throws and falls back to the block_call string.
					stateName = blockStateNames[Integer.valueOf(c.getString(c
							.getColumnIndex("state")))];
					
				} catch (Exception e) {
					stateName = context.getResources().getString(R.string.block_call);
				}

				int id = c.getInt(c
						.getColumnIndex("_id"));
				int callCount = c.getInt(c.getColumnIndex("callcount"));
				final String timeString = c.getString(c.getColumnIndex("time"));
				final long date = ApnHelper.normalizeTimestamp(timeString);
				final String num = c.getString(c.getColumnIndex("num"));

				// Used as a lookup probe. Equality uses only the normalized number, so contains
				// and indexOf find an existing group for the same key.
				g = new CallLogGroup(num);
				
				if (target.contains(g)) {
					int j = target.indexOf(g);
					g = (CallLogGroup) target.get(j);
					// An existing group is updated only by a newer row, and an older or equal date
					// leaves it unchanged. Either way, continue skips adding a duplicate.
					if (date > g.lastTime) {
						g.state = 2;
						g.lastTime = date;
						g.stateName = stateName;
						g.id = id;
						g.callCount = callCount;
						target.set(j, g);
					}
					continue;
				}
				final int read = c.getInt(c
						.getColumnIndex("read"));
				final String phoneNumber = c.getString(c
						.getColumnIndex("phonenumber"));

				target.add(new CallLogGroup(id, phoneNumber, date, read,
						0, callCount, 2, stateName, num));
			}

			c.close();
			c = null;

			// Sorting errors are swallowed, so target keeps its merged order if DateComparator
			// throws.
			DateComparator dateComparator = new DateComparator(this);
			try {

				Collections.sort(target, dateComparator);
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * 在所有的calllog日志库中，找出输入号码的所有通话记录
	 * 
	 * @param target
	 *            返回结果
	 * @param phoneNumber
	 *            输入的电话号码
	 */
	public void loadCallLogsByNumber(List target, String phoneNumber) {
		// Reads only groupid 0 rows, in table order because no ordering is given. Rows are
		// appended, so calling twice with the same list adds them twice.
		Cursor c = null;
		String compareString = ApnHelper.lastChars(
				ApnHelper.stripNonDialChars(phoneNumber), 8);

		if (needsSuffixMatch(compareString)) {
			c = database
					.query("calllog",
							null,
							"groupid=? and replace(replace(phonenumber,' ',''),'-','') like '%'||?",
							new String[] { "0", compareString }, null, null,
							null);
		} else {
			c = database
					.query("calllog",
							null,
							"groupid=? and replace(replace(phonenumber,' ',''),'-','')=?",
							new String[] { "0", compareString }, null, null,
							null);
		}

		if (c != null) {
			while (c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex("_id"));
				String name = c.getString(c.getColumnIndex("name"));
				long time = c.getLong(c
						.getColumnIndex("time"));
				int type = c.getInt(c
						.getColumnIndex("type"));
				int duration = c.getInt(c
						.getColumnIndex("duration"));
				int read = c.getInt(c
						.getColumnIndex("read"));
				int state = c.getInt(c
						.getColumnIndex("state"));
				String card = c.getString(c.getColumnIndex("card"));
				LogUtil.debug("get State=" + state);
				target.add(new CallRecord(id, name, time, type, duration, read,
						2, state, card));
			}

			c.close();
			c = null;
		}
	}

	/**
	 * 设置某个分组中指定号码的拨打记录为已读
	 * 
	 * @param groupId
	 *            分组ID
	 * @param phoneNumber
	 *            号码
	 * @return 是否有记录被更新
	 */
	public boolean markReadByNumber(int groupId, String phoneNumber) {
		ContentValues values = new ContentValues();
		values.put("read", 1);

		boolean result = false;
		int count = 0;
		String compareString = ApnHelper.lastChars(
				ApnHelper.stripNonDialChars(phoneNumber), 8);

		// Here the stored phonenumber is compared as written, without removing spaces or hyphens
		// as deleteByGroupAndNumber does.
		if (needsSuffixMatch(compareString)) {
			count = database.update("calllog", values, "groupid=" + groupId
					+ " AND read= 0 AND phonenumber LIKE ?",
					new String[] { "%" + compareString });
		} else {
			count = database.update("calllog", values, "groupid=" + groupId
					+ " AND read= 0 AND phonenumber=?",
					new String[] { compareString });
		}
		if (count > 0) {
			result = true;
		}
		// notifyChange(1) fires only when at least one unread row became read.
		if (result) {
			notifyChange(1);
		}

		return result;
	}

	public boolean deleteCallLog(long id) {
		boolean result = false;

		int count = database.delete("calllog", "_id=" + id, null);
		if (count > 0) {
			result = true;
		}

		if (count > 0) {
			notifyChange(1);
		}

		return result;
	}

	/**
	 * Deletes every row of the group. Unlike deleteCallLog, it sends no change notification.
	 */
	public boolean deleteGroup(int groupId) {
		int count = database.delete("calllog", "groupid=" + groupId, null);
		return (count > 0);
	}

	/**
	 * Matches the exact name across all groups, stores read as the string '1', and sends no
	 * notification.
	 */
	public boolean markReadByName(String name) {
		ContentValues values = new ContentValues();
		values.put("read", "1");

		int count = database.update("calllog", values, "name=?",
				new String[] { name });
		return (count > 0);
	}

	/**
	 * Updates matching rows in every group. Returns false when no row matched, true otherwise.
	 */
	public boolean updateCallLogByNumber(String phoneNumber,
			ContentValues values) {

		boolean result = true;
		String compareString = ApnHelper.lastChars(
				ApnHelper.stripNonDialChars(phoneNumber), 8);

		int count = 0;
		if (needsSuffixMatch(compareString)) {
			count = database.update("calllog", values,
					"phonenumber LIKE ?", new String[] { "%" + compareString });
		} else {
			count = database.update("calllog", values, "phonenumber=?",
					new String[] { compareString });
		}
		if (count <= 0) {
			result = false;
		}

		return result;
	}

	public int countUnread(int groupId) {
		Cursor c = database.query("calllog", null, "groupid=" + groupId
				+ " AND read=0", null, null, null, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * The number condition compares the stored phonenumber as written, like markReadByNumber.
	 */
	public int countUnreadByNumber(int groupId, String phoneNumber) {
		String compareString = ApnHelper.lastChars(
				ApnHelper.stripNonDialChars(phoneNumber), 8);
		Cursor c = null;
		if (needsSuffixMatch(compareString)) {
			c = database.query("calllog", null, "groupid=" + groupId
					+ " AND read=0 AND phonenumber LIKE ?",
					new String[] { "%" + compareString }, null, null, null);
		} else {
			c = database.query("calllog", null, "groupid=" + groupId
					+ " AND read=0 AND phonenumber=?",
					new String[] { compareString }, null, null, null);
		}

		int count = c.getCount();
		c.close();
		return count;
	}

	public Cursor queryGroupByNum(int groupId) {

		Cursor c = null;
		// The view keeps groupid 1 rows and groups them by num: the last 8 characters of the
		// number with spaces and hyphens removed, or the whole stripped number when it is shorter.
		// It also adds callcount and lastdate = max(time). Example: '138-1234-5678' strips to
		// '13812345678' (length 11), and substr(…, 4, 8) gives '12345678'.
		try {
			c = database.rawQuery("select * from getCallLogGroupByNum", null);
		} catch (Exception e) {
			// 视图不存在时先创建
			database.execSQL("CREATE VIEW getCallLogGroupByNum AS select *,max(time) as lastdate,substr(replace(replace(phonenumber,' ',''),'-',''),length(replace(replace(phonenumber,' ',''),'-',''))-7,8) as num,count(phonenumber) as callcount from calllog where groupid=1 and length(replace(replace(phonenumber,' ',''),'-',''))>=8 group by num union select *,max(time) as lastdate,replace(replace(phonenumber,' ',''),'-','') as num,count(phonenumber) as callcount from calllog where groupid=1 and length(replace(replace(phonenumber,' ',''),'-',''))<8 group by num");
		} finally {
			// Reached after the catch has created the view, because c is still null there, so the
			// query is retried once.
			if (c == null) {

				c = database
						.rawQuery("select * from getCallLogGroupByNum", null);
			}
		}
		return c;
	}

	public long insertHot(ContentValues values) {
		long result = database.insert("hot", null, values);
		return result;
	}

	/**
	 * Also called by getInstance. Calling it again replaces dbHelper and database with new
	 * objects.
	 */
	public CallLogDao init() {
		dbHelper = new CallLogDbHelper(context);
		database = (SQLiteDatabase) dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Lists groupid 1 rows whose num key equals num, oldest first, through the
	 * AllSpamCalllogByPhone view. The view is created on the first failure, the same way as in
	 * queryGroupByNum.
	 */
	public void loadSpamCallLogs(List target, String num) {

		Cursor c = null;
		try {
			c = database.rawQuery(
					"select * from AllSpamCalllogByPhone where num=? order by time asc",
					new String[] { String.valueOf(num) });
		} catch (Exception e) {
			// 视图不存在时先创建
			database.execSQL("CREATE VIEW AllSpamCalllogByPhone AS select *, substr(replace(replace(phonenumber,' ',''),'-',''),length(replace(replace(phonenumber,' ',''),'-',''))-7,8) as num from calllog where groupid=1 and length(replace(replace(phonenumber,' ',''),'-',''))>=8 union select *, replace(replace(phonenumber,' ',''),'-','') as num from calllog where groupid=1 and length(replace(replace(phonenumber,' ',''),'-',''))<8");
		} finally {
			if (c == null) {
				c = database.rawQuery(
						"select * from AllSpamCalllogByPhone where num=? order by time asc",
						new String[] { String.valueOf(num) });
			}
		}

		if (c != null) {
			while (c.moveToNext()) {
				long _id = c.getLong(c.getColumnIndex("_id"));
				final String timeString = c.getString(c
						.getColumnIndex("time"));
				final long time = ApnHelper.normalizeTimestamp(timeString);
				final int type = c.getInt(c.getColumnIndex("type"));
				final int read = c.getInt(c.getColumnIndex("read"));
				final int state = c.getInt(c.getColumnIndex("state"));
				final String card = c.getString(c.getColumnIndex("card"));
				target.add(new CallLogEntry(_id, 1, type,
						0, time, state + "", read, card));
			}
			c.close();
			c = null;
		}
	}

	public void deleteExpiredHot() {

		// The call and SMS dates stored by importHotNumbers are in milliseconds, so date is
		// divided by 1000 to compare with now in seconds. 365 / 12 is integer division giving 30,
		// so rows older than 3600 × 24 × 30 = 2,592,000 seconds are deleted.
		long now = System.currentTimeMillis() / 1000;
		database.delete("hot", "(" + now + "-(date/"
				+ 1000 + "))>" + (3600l * 24 * (365 / 12)), null);
	}

	public boolean markGroupRead(int groupId) {
		ContentValues values = new ContentValues();
		values.put("read", 1);
		boolean result = false;
		int count = database.update("calllog", values, "groupid=" + groupId
				+ " AND read= 0", null);
		if (count > 0) {
			result = true;
		}
		if (result) {
			notifyChange(1);
		}
		return result;
	}

	/**
	 * Prunes expired hot rows first, then sums hot per exact phonenumber string, and returns null
	 * only if the cursor is null. Example: one outgoing call (2) and one inbox SMS (1) for a
	 * number map to 3.
	 */
	public HashMap getHotMap() {
		HashMap map = null;
		ensureDatabaseOpen();

		deleteExpiredHot();
		Cursor c = database.rawQuery(
				"select phonenumber,sum(hot) as hotvalue from hot group by phonenumber", null);
		if (c != null) {
			map = new HashMap();
			while (c.moveToNext()) {
				String number = c.getString(c
						.getColumnIndex("phonenumber"));
				int value = c.getInt(c.getColumnIndex("hotvalue"));
				map.put(number, value);
			}
			c.close();
		}

		return map;
	}

	/**
	 * Besides the length check, this reopens the database. Every number-matching method calls it
	 * before its query. A null argument throws NullPointerException.
	 */
	public boolean needsSuffixMatch(String compareString) {
		ensureDatabaseOpen();
		return compareString.length() >= 8;
	}

}
