/*
 * Keeps blocked (spam) and private SMS in a local SQLite database, along with reminder texts and
 * reply texts, behind one shared instance. getInstance creates that instance and opens the
 * database, and later calls reopen the writable handle through checkDBOpen, which overEight also
 * calls. Most lookups by phone first reduce the number with ApnHelper.stripNonDialChars and
 * lastChars(..., 8). A key of eight or more characters then matches as a suffix with LIKE, and a
 * shorter key must match the whole address. Most writes to the sms and reply tables call
 * notifyChange(2) so listeners can refresh. Private messages are copied in from SmsRepository with
 * thread ids and then deleted there.
 */
package com.jallaren.cc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jallaren.ApnHelper;
import com.jallaren.ContactsHelper;
import com.jallaren.SmsRepository;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.exception.NqApplication;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Single shared data-access object; the private constructor is reached only through getInstance,
 * which also opens the database.
 */
public class SmsDB extends DbNotifier {
    /**
     * Schema of the sms table: groupid holds one of the SMS_*_GROUP values, type holds one of the
     * message type values, time is the display string and date the millisecond value. threadid and
     * state default to 0, and card defaults to 0.
     */
    private static final String DATABASE_CREATE = "create table sms (_id integer primary key autoincrement, "
            + "groupid integer not null, type interger not null,"
            + "name text, address text not null,time text not null,"
            + "body text ,read integer not null, date integer,"
            + "threadid integer not null default 0,"
            + "state integer not null default 0, "
            + "card text default 0);";

    /**
     * Defines a view of spam rows (groupid 0) with an added num column. num is the address with
     * spaces and hyphens removed, cut to its last eight characters when it is at least that long.
     * For example "123 4567-8901" becomes "12345678901" (11 chars), and substr from 11-7=4 for 8
     * gives "45678901". getAllSpamSmsByPhone creates this view the first time its query fails.
     */
    private static final String VIEW_AllSpamSmsByPhone = "CREATE VIEW AllSpamSmsByPhone AS "
            + "select *,substr(replace(replace(address,' ',''),'-',''),length(replace(replace(address,' ',''),'-',''))-7,8) as num "
            + "from sms where groupid=0 and length(replace(replace(address,' ',''),'-',''))>=8 "
            + "union select *,replace(replace(address,' ',''),'-','') as num from sms where groupid=0 and length(replace(replace(address,' ',''),'-',''))<8";

    /**
     * Defines a view that keeps a spam row only when its _id is the first _id, newest date first,
     * of the sms rows that the correlated eight-character suffix comparison matches.
     */
    private static final String INTERCEPTION_SMS_GROUP_VIEW = "CREATE VIEW smsGroupByNumber AS select * from sms A where groupid=0 "
            + "and A._id = (select _id from sms "
            + "where substr(replace(replace(address,' ',''),'-',''),length(replace(replace(address,' ',''),'-',''))-7,8) "
            + "=substr(replace(replace(address,' ',''),'-',''),length(replace(replace(A.address,' ',''),'-',''))-7,8) "
            + "order by date desc)";

    /**
     * content is unique, so inserting the same reminder text twice makes createRemindMsg return -1
     * the second time.
     */
    private static final String REMIND_MSG_CREATE = "create table remind_msg "
            + "(_id integer primary key autoincrement," + "content text not null unique"
            + ");";

    /**
     * type defaults to 1, so rows added through createReplySms are the ones that
     * getAllAddReplySms, haveAddedReplySms and deleteAllReplySms see. Rows with any other type are
     * returned only by getAllReplySms.
     */
    private static final String REPLY_SMS_CREATE = "create table reply_sms "
            + "(_id integer primary key autoincrement, " + "body text  not null, " +
            "type integer not null default 1);";

    /**
     * Defines a view with one spam row per num key (built as in VIEW_AllSpamSmsByPhone) and
     * lastdate set to the newest date of that key. Because max() is used, SQLite fills the other
     * columns from the row that holds that maximum. getSmsGroupByNum creates the view the first
     * time its query fails.
     */
    private static final String VIEW_getSmsGroupByNum = "CREATE VIEW getSmsGroupByNum AS "
            + "select *,max(date) as lastdate,"
            + "substr(replace(replace(address,' ',''),'-',''),length(replace(replace(address,' ',''),'-',''))-7,8) as num from sms where groupid=0 and length(replace(replace(address,' ',''),'-',''))>=8 group by num "
            + "union select *,max(date) as lastdate,replace(replace(address,' ',''),'-','') as num from sms where groupid=0 and length(replace(replace(address,' ',''),'-',''))<8 group by num";

    private static final String DATABASE_NAME = "SmsDB";
    private static final String DATABASE_TABLE = "sms";
    private static final int DATABASE_VERSION = 6;

    /**
     * Stored in the groupid column; the spam queries and both views filter on 0, and the
     * private-message queries filter on 1.
     */
    public static final int SMS_SPAM_GROUP = 0;
    public static final int SMS_PRIVATE_GROUP = 1;
    public static final int SMS_MISSED_SPAM_GROUP = 2;
    public static final int SMS_WRONG_SPAM_GROUP = 3;

    /**
     * Stored in the type column; getAllSpamCount and the inbox queries filter on SMS_INBOX_TYPE.
     */
    public static final int SMS_INBOX_TYPE = 1;
    public static final int SMS_OUTBOX_TYPE = 2;

    /**
     * Further type values for outgoing messages that are still sending, have failed or are queued.
     */
    public static final int SMS_OUTBOX_SENDING_TYPE = 4;
    public static final int SMS_OUTBOX_FAILED_TYPE = 5;
    public static final int SMS_SEND_MSG_TYPE_QUEUED = 6;



    /**
     * Column names of the sms table, used to build every selection and ContentValues in this
     * class.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_GROUP = "groupid";
    public static final String KEY_NAME = "name";
    public static final String KEY_PHONE = "address";
    public static final String KEY_TIME = "time";
    public static final String KEY_CONTENT = "body";
    public static final String KEY_READ = "read";
    public static final String KEY_DATE = "date";
    public static final String KEY_TYPE = "type";
    public static final String KEY_THREADID = "threadid";
    public static final String KEY_STATE = "state";
    public static final String KEY_CARD = "card";

    /**
     * Alias that getGroupSmsWithThread gives to the per-thread message count.
     */
    public static final String KEY_THREAD_ITEMS = "thread_items";

    public static final String REPLY_SMS_TABLE_BODY = "body";

    private final Context mCtx;
    private SmsRepository mSmsHandler;
    private ContactsHelper mContactsHandler;
    /**
     * Phone strings added by setPhoneNumberinfo and read back by index through getPhoneNumberinfo.
     */
    public List info = new ArrayList();
    private SmsDbHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * Starts as the sms_reply resource array when the constructor runs, and initAllReplySmsArray
     * replaces it with database bodies.
     */
    static String[] replySms;
    private static SmsDB mSmsDBInstance = null;

    /**
     * Only gathers the context and helpers; mDb stays null until getInstance calls open.
     */
    private SmsDB() {
        mCtx = NqApplication.getApplication();

        replySms = mCtx.getResources().getStringArray(
                R.array.sms_reply);

        mContactsHandler = new ContactsHelper(mCtx);
        mSmsHandler = SmsRepository.getInstance(mCtx);
    }

    /**
     * Needs open to have run first, because it dereferences mDb; a closed handle is swapped for a
     * new writable one from the helper.
     */
    private void checkDBOpen() {
        if (!mDb.isOpen()) {
            mDb = mDbHelper.getWritableDatabase();
        }
    }

    /**
     * Synchronized so that concurrent first callers cannot build two instances or open the
     * database twice.
     */
    public static synchronized SmsDB getInstance() {
        if (mSmsDBInstance == null) {
            mSmsDBInstance = new SmsDB();
            mSmsDBInstance.open();
        }
        return mSmsDBInstance;
    }

    /**
     * Gives the next unused thread id: the highest threadid plus one, or 1 when the table is
     * empty. For example, a highest threadid of 7 gives 8, and a table of rows still at the
     * default 0 gives 1.
     */
    private int getMaxThreadId() {
        checkDBOpen();

        int ret = 1;
        Cursor cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_THREADID },
                null, null, null, null, KEY_THREADID + " DESC limit 1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int max = cursor.getInt(cursor.getColumnIndex(KEY_THREADID));
            cursor.close();

            ++max;
            return max;
        }

        if (cursor != null) {
            cursor.close();
        }

        return ret;
    }

    /**
     * Copies the body of each row, in cursor order, into a new replySms array and closes the
     * cursor. A null or empty cursor leaves the current array as it was.
     */
    public static void initAllReplySmsArray(Cursor c) {
        if (c != null) {
            int len = c.getCount();
            if (len > 0) {
                replySms = new String[len];
                c.moveToFirst();
                for (int i = 0; i < len; i++) {
                    String content = c
                            .getString(c.getColumnIndex(REPLY_SMS_TABLE_BODY));
                    replySms[i] = content;
                    c.moveToNext();
                }
                c.close();
            }
        }
    }

    /**
     * Called once from getInstance; the helper it creates is kept so checkDBOpen can reopen the
     * database later.
     */
    private SmsDB open() {
        mDbHelper = new SmsDbHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Appends one CallLogGroup per num key in the getSmsGroupByNum view, which holds spam rows
     * only. For each key it looks the message up again by its lastdate, so the record is built
     * from the first row stored with that exact date. The record carries the row id, address,
     * date, body, the eight-character key and the flag from getUneadSmsCount.
     */
    public void createLasetSmsByNum(List list, int group) {
        Cursor c = getSmsGroupByNum(group);
        if (c != null) {
            while (c.moveToNext()) {
                Cursor sms = getSmsByDate(c.getLong(c
                        .getColumnIndex("lastdate")));
                if (sms != null && sms.getCount() > 0) {
                    sms.moveToFirst();
                    int id = sms.getInt(sms.getColumnIndex(KEY_ROWID));
                    long date = sms.getLong(sms.getColumnIndex(KEY_DATE));
                    String phone = sms.getString(sms.getColumnIndex(KEY_PHONE));
                    String key = ApnHelper
                            .lastChars(ApnHelper.stripNonDialChars(phone), 8);
                    // getUneadSmsCount returns 0 when this number has any unread spam and 1 when
                    // it has none, so this is a flag and not a count.
                    int count = getUneadSmsCount(0, phone);
                    String content = sms.getString(sms
                            .getColumnIndex(KEY_CONTENT));
                    list.add(new CallLogGroup(id, phone, date, count, 0, 0, 1, content, key));
                    sms.close();
                }
            }
            c.close();
        }
        return;
    }

    /**
     * Returns the new row id, or -1 when the insert fails, for example on a duplicate content
     * value. Exceptions raised by the insert are swallowed.
     */
    public long createRemindMsg(String content) {
        checkDBOpen();
        ContentValues val = new ContentValues();
        val.put("content", content);
        long va = -1;
        try {
            va = mDb.insert("remind_msg", null, val);
        } catch (Exception e) {

        }
        return va;
    }

    /**
     * The type column takes its default of 1, so the row counts as a user-added reply.
     */
    public long createReplySms(String content) {
        checkDBOpen();
        ContentValues val = new ContentValues();
        val.put(REPLY_SMS_TABLE_BODY, content);
        long va = mDb.insert("reply_sms", null, val);
        return va;
    }

    /**
     * val must contain KEY_GROUP, since getAsInteger returns null when the key is missing and
     * unboxing null throws. Returns the row id from insert, or -1 on failure; notifyChange(2) runs
     * either way.
     */
    public long createSms(ContentValues val) {
        checkDBOpen();
        long r = -1;
        if (val.getAsInteger(KEY_GROUP) == SmsDB.SMS_PRIVATE_GROUP) { // phone
                                                                      // sms
            int threadId = getThreadIdByNumber(SmsDB.SMS_PRIVATE_GROUP,
                    val.getAsString(KEY_PHONE));
            val.put(KEY_THREADID, threadId);
            r = mDb.insert(DATABASE_TABLE, null, val);
        } else { // spam sms
            // Spam rows keep any threadid already in val, or else the column default of 0.
            r = mDb.insert(DATABASE_TABLE, null, val);
        }

        notifyChange(2);
        return r;
    }

    /**
     * Inserts the values unchanged with no thread assignment, then notifies whatever the insert
     * result was.
     */
    public long createSpamSms(ContentValues val) {
        checkDBOpen();

        long r = mDb.insert(DATABASE_TABLE, null, val);

        notifyChange(2);

        return r;
    }

    /**
     * Deletes the private rows of one number and returns how many were removed; an empty phone
     * deletes nothing. This method sends no change notification.
     */
    public int delPrivateSms(String phone) {
        if (TextUtils.isEmpty(phone))
            return 0;

        int ret = 0;
        String p = ApnHelper
                .lastChars(ApnHelper.stripNonDialChars(phone), 8);
        // The SQL strips spaces and hyphens from the stored address before comparing. A key of
        // eight or more characters must end that stripped text, so "45678901" matches a stored
        // "123 4567-8901". A shorter key must equal it exactly.
        if (overEight(p)) {
            ret = mDb
                    .delete(
                            DATABASE_TABLE,
                            KEY_GROUP
                                    + "=? and replace(replace("
                                    + KEY_PHONE
                                    + ",' ',''),'-','') like '%'||?",
                            new String[] {
                                    SmsDB.SMS_PRIVATE_GROUP + "",
                                    p });
        } else {
            ret = mDb
                    .delete(
                            DATABASE_TABLE,
                            KEY_GROUP
                                    + "=? and replace(replace("
                                    + KEY_PHONE
                                    + ",' ',''),'-','')=?",
                            new String[] {
                                    SmsDB.SMS_PRIVATE_GROUP + "",
                                    p });
        }
        return ret;
    }

    /**
     * Removes only user-added replies (type 1) and reports whether any row went.
     */
    public boolean deleteAllReplySms() {
        checkDBOpen();
        return mDb.delete("reply_sms", "type = 1", null) > 0;
    }

    public boolean deleteAllRmindMsg() {
        checkDBOpen();
        return mDb.delete("remind_msg", null, null) > 0;
    }

    /**
     * Deletes every row of the group and returns whether any existed, without a change
     * notification.
     */
    public boolean deleteGroupSms(int group) {
        checkDBOpen();
        return mDb.delete(DATABASE_TABLE, KEY_GROUP + "=" + group, null) > 0;
    }

    /**
     * Deletes the count oldest rows of the group by _id; for example, count 3 removes the three
     * lowest ids. Zero returns at once, and a negative LIMIT in SQLite means no limit, so every
     * row of the group goes.
     */
    public void deleteGroupSmsByCount(int group, int count) {
        if (count == 0)
            return;
        checkDBOpen();
        String query = "delete from sms where _id in (select _id from sms where "
                + KEY_GROUP + "=" + group + " order by _id asc limit 0,"
                + count + ")";

        mDb.execSQL(query);

        return;
    }

    /**
     * Unlike delPrivateSms, this compares the raw address column, so spaces or hyphens stored
     * inside the address can stop a match. It notifies only when a row was deleted, and an empty
     * phone returns false.
     */
    public boolean deleteGroupSmsByPhone(int group, String phone) {
        boolean ret = false;
        if (!TextUtils.isEmpty(phone)) {
            String key = ApnHelper
                    .lastChars(ApnHelper.stripNonDialChars(phone), 8);
            if (overEight(key)) {
                ret = mDb.delete(DATABASE_TABLE, KEY_GROUP + "=" + group
                        + " AND " + KEY_PHONE + " LIKE '%" + key + "'", null) > 0;
            } else {
                ret = mDb.delete(DATABASE_TABLE, KEY_GROUP + "=" + group
                        + " AND " + KEY_PHONE + "='" + key + "'", null) > 0;
            }
            if (ret)
                notifyChange(2);
        }

        return ret;
    }

    /**
     * Deletes one reply row by id and notifies only when it existed.
     */
    public boolean deleteReplySms(long id) {
        checkDBOpen();
        boolean flag = mDb.delete("reply_sms", "_id=" + id, null) > 0;
        if (flag) {
            notifyChange(2);
        }
        return flag;
    }

    public boolean deleteSms(long id) {
        checkDBOpen();
        boolean ret = mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + id, null) > 0;
        if (ret) {
            notifyChange(2);
        }
        return ret;
    }

    /**
     * Removes rows that match both the group and the type, for example all spam inbox rows.
     */
    public boolean deleteSmsByGroupType(int group, int type) {
        checkDBOpen();
        boolean ret = mDb.delete(DATABASE_TABLE, KEY_GROUP + "=" + group + " AND "
                + KEY_TYPE + "=" + type, null) > 0;
        if (ret)
            notifyChange(2);

        return ret;
    }

    /**
     * Removes every message of the thread in every group.
     */
    public boolean deleteSmsByThreadID(long threadId) {
        checkDBOpen();

        boolean ret = mDb.delete(DATABASE_TABLE,
                KEY_THREADID + "=" + threadId, null) > 0;
        if (ret)
            notifyChange(2);

        return ret;
    }

    /**
     * Caller owns and must close the returned cursor; the rows are user-added replies in insertion
     * order.
     */
    public Cursor getAllAddReplySms() {
        checkDBOpen();
        return mDb.query("reply_sms", null, "type = 1", null, null, null,
                "_id ASC");
    }

    public Cursor getAllRemindMsg() {
        checkDBOpen();
        return mDb
                .query("remind_msg", null, null, null, null, null, "_id ASC");
    }

    public Cursor getAllReplySms() {
        checkDBOpen();
        return mDb
                .query("reply_sms", null, null, null, null, null, "_id ASC");
    }

    /**
     * Counts spam inbox rows whether they are read or not.
     */
    public int getAllSpamCount() {
        checkDBOpen();

        Cursor cursor = mDb.query(DATABASE_TABLE,
                new String[] { KEY_ROWID }, KEY_GROUP + "="
                        + SmsDB.SMS_SPAM_GROUP + " AND " + KEY_TYPE + "="
                        + SmsDB.SMS_INBOX_TYPE, null, null, null, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * phone is compared directly with the view's num column, so callers must pass an already
     * reduced key: the last eight characters of the stripped address, or the whole stripped
     * address when shorter. Matches are appended as CallLogEntry objects, oldest first.
     */
    public void getAllSpamSmsByPhone(List list, String phone) {
        if (TextUtils.isEmpty(phone))
            return;

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from AllSpamSmsByPhone where num=?"
                    + " order by " + KEY_DATE + " asc", new String[] { phone });
        } catch (Exception e) {
            // A failed query is taken to mean the view does not exist yet; it is created here, and
            // the finally block runs the query again.
            mDb.execSQL(VIEW_AllSpamSmsByPhone);
        } finally {
            if (cursor == null) {
                cursor = mDb.rawQuery("select * from AllSpamSmsByPhone where num=?"
                        + " order by " + KEY_DATE + " asc", new String[] { phone });
            }
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(KEY_ROWID));
                String content = cursor.getString(cursor
                        .getColumnIndex(KEY_CONTENT));
                long date = cursor.getLong(cursor.getColumnIndex(KEY_DATE));
                int type = cursor.getInt(cursor.getColumnIndex(KEY_TYPE));
                int readState = cursor.getInt(cursor.getColumnIndex(KEY_READ));
                String card = cursor.getString(cursor.getColumnIndex(KEY_CARD));
                list.add(new CallLogEntry(id, 2, type, 0, date, content,
                        readState, card));
            }
            cursor.close();
        }

        return;
    }

    /**
     * Returns "0" when no row has this id; otherwise returns the stored card value.
     */
    public String getCardInfoById(long id) {
        String cardinfo = "0";
        Cursor cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_CARD },
                KEY_ROWID + " = " + id, null, null, null, "_id DESC limit 1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            cardinfo = cursor.getString(cursor.getColumnIndex(KEY_CARD));
        }

        if (cursor != null) {
            cursor.close();
        }

        return cardinfo;
    }

    /**
     * Caller closes the cursor; rows come newest first.
     */
    public Cursor getGroupSms(int group) {
        checkDBOpen();
        return mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=" + group, null,
                null, null, KEY_DATE + " DESC");
    }

    /**
     * Selects the same oldest-by-_id rows that deleteGroupSmsByCount with equal arguments would
     * delete; a count of 0 returns null.
     */
    public Cursor getGroupSmsByCount(int group, int count) {
        if (count == 0)
            return null;

        checkDBOpen();
        return mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=" + group, null,
                null, null, "_id ASC limit 0," + count);
    }

    /**
     * Groups by threadid, giving one row per thread, with thread_items holding the number of
     * messages in it. The other columns come from one row of the thread that SQLite picks, and
     * threads are ordered by that row's date, newest first.
     */
    public Cursor getGroupSmsWithThread(int group) {
        checkDBOpen();
        return mDb.query(DATABASE_TABLE, new String[] { "*",
                "count(distinct threadid)", "count(threadid) as thread_items" },
                KEY_GROUP + "=" + group, null, KEY_THREADID, null,
                KEY_DATE + " DESC");
    }

    /**
     * Inbox messages of one number in the group, newest first; an empty phone returns null. The
     * raw address column is compared.
     */
    public Cursor getInSmsByGroupAndPhone(int group, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }

        phone = ApnHelper.lastChars(ApnHelper.stripNonDialChars(phone), 8);

        if (overEight(phone)) {
            return mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=" + group
                    + " AND " + KEY_PHONE + " LIKE '%" + phone + "'"
                    + " AND " + KEY_TYPE + "="
                    + SmsDB.SMS_INBOX_TYPE, null, null, null, KEY_DATE
                    + " DESC");
        }

        return mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=" + group + " AND "
                + KEY_PHONE + "='" + phone + "'" + " AND " + KEY_TYPE + "="
                + SmsDB.SMS_INBOX_TYPE, null, null, null, KEY_DATE + " DESC");
    }

    /**
     * Same filter as getInSmsByGroupAndPhone, but oldest first.
     */
    public Cursor getInboxSmsByGroupAndPhone(int group, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }

        phone = ApnHelper.lastChars(ApnHelper.stripNonDialChars(phone), 8);

        if (overEight(phone)) {
            return mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=" + group
                    + " AND " + KEY_PHONE + " LIKE '%" + phone + "'"
                    + " AND " + KEY_TYPE + "="
                    + SmsDB.SMS_INBOX_TYPE, null, null, null, KEY_DATE
                    + " ASC");
        }

        return mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=" + group + " AND "
                + KEY_PHONE + "='" + phone + "'" + " AND " + KEY_TYPE + "="
                + SmsDB.SMS_INBOX_TYPE, null, null, null, KEY_DATE + " ASC");
    }

    /**
     * Returns "" for any index outside the list.
     */
    public String getPhoneNumberinfo(int num) {
        if (info != null) {
            if (num <= info.size() - 1 && num >= 0) {
                return (String) info.get(num);
            }
        }
        return "";
    }

    /**
     * A missing id falls back to the reply with _id 1, so that row must exist or reading the empty
     * cursor throws.
     */
    public String getReplySmsByRowId(long itemId) {
        checkDBOpen();
        Cursor cur = mDb.query("reply_sms", null, "_id = " + itemId, null,
                null, null, null);
        if (cur.getCount() == 0) {
            cur.close();
            cur = mDb.query("reply_sms", null, "_id = 1", null, null, null, null);
            cur.moveToFirst();
            String s = cur
                    .getString(cur.getColumnIndex(REPLY_SMS_TABLE_BODY));
            cur.close();
            return s;
        } else {
            cur.moveToFirst();
            String content = cur.getString(cur
                    .getColumnIndex(REPLY_SMS_TABLE_BODY));
            cur.close();
            return content;
        }
    }

    /**
     * Matches the exact millisecond date in any group; createLasetSmsByNum uses it to look rows up
     * again by the lastdate of the view.
     */
    public Cursor getSmsByDate(long date) {
        return mDb.query(DATABASE_TABLE, null, KEY_DATE + "=?",
                new String[] { date + "" }, null, null, null);
    }

    /**
     * All types of message for one number in the group, oldest first, compared with the raw
     * address column.
     */
    public Cursor getSmsByGroupAndPhone(int group, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }

        phone = ApnHelper.lastChars(ApnHelper.stripNonDialChars(phone), 8);

        if (overEight(phone)) {
            return mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=" + group
                    + " AND " + KEY_PHONE + " LIKE '%" + phone + "'", null,
                    null, null, KEY_DATE + " ASC");
        }

        return mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=" + group + " AND "
                + KEY_PHONE + "='" + phone + "'", null, null, null, KEY_DATE
                + " ASC");
    }

    public Cursor getSmsByGroupType(int group, int type) {
        checkDBOpen();
        return mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=" + group + " AND "
                + KEY_TYPE + "=" + type, null, null, null, KEY_DATE + " DESC");
    }

    /**
     * Two overloads, with int and long ids, run the same query; the caller closes the cursor.
     */
    public Cursor getSmsByRowId(int rowid) {
        checkDBOpen();
        Cursor cur = mDb.query(DATABASE_TABLE, null, KEY_ROWID + "=" + rowid, null,
                null, null, null);
        return cur;
    }

    public Cursor getSmsByRowId(long deleteItem) {
        checkDBOpen();
        Cursor cur = mDb.query(DATABASE_TABLE, null, KEY_ROWID + "=" + deleteItem,
                null, null, null, null);
        return cur;
    }

    /**
     * The group argument is not used in the query; the view already holds spam rows only. On the
     * first failure the view is created, and the query is repeated in finally.
     */
    public Cursor getSmsGroupByNum(int group) {
        checkDBOpen();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from getSmsGroupByNum", null);
        } catch (Exception e) {
            mDb.execSQL(VIEW_getSmsGroupByNum);
        } finally {
            if (cursor == null) {
                cursor = mDb.rawQuery("select * from getSmsGroupByNum", null);
            }
        }
        return cursor;
    }

    /**
     * Returns the threadid of the first spam row whose stripped address matches, in storage order,
     * or -1 when the phone is empty or nothing matches.
     */
    public int getSpamSmsThreadidByPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return -1;

        int ret = -1;
        Cursor cursor = null;
        phone = ApnHelper.lastChars(ApnHelper.stripNonDialChars(phone), 8);
        if (overEight(phone)) {
            cursor = mDb
                    .query(
                            DATABASE_TABLE,
                            null,
                            KEY_GROUP
                                    + "=? and replace(replace("
                                    + KEY_PHONE
                                    + ",' ',''),'-','') like '%'||?",
                            new String[] {
                                    SmsDB.SMS_SPAM_GROUP + "",
                                    phone },
                            null, null, null);
        } else {
            cursor = mDb
                    .query(
                            DATABASE_TABLE,
                            null,
                            KEY_GROUP
                                    + "=? and replace(replace("
                                    + KEY_PHONE
                                    + ",' ',''),'-','')=?",
                            new String[] {
                                    SmsDB.SMS_SPAM_GROUP + "",
                                    phone },
                            null, null, null);
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ret = cursor.getInt(cursor.getColumnIndex(KEY_THREADID));
            cursor.close();
        } else {
            ret = -1;
        }
        cursor.close();
        return ret;
    }

    /**
     * Looks up the thread of the newest row (highest _id) for the number within the group. With no
     * match it returns getMaxThreadId, so a first message from a new number opens a fresh thread.
     * An empty phone returns -1.
     */
    public int getThreadIdByNumber(int groupId, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return -1;
        }

        phone = ApnHelper.lastChars(ApnHelper.stripNonDialChars(phone), 8);
        Cursor cursor;
        if (overEight(phone)) {
            cursor = mDb.query(DATABASE_TABLE,
                    new String[] { KEY_THREADID }, KEY_GROUP + "=" + groupId
                            + " AND " + KEY_PHONE + " LIKE '%" + phone + "'",
                    null, null, null, "_id DESC limit 1");
        } else {
            cursor = mDb.query(DATABASE_TABLE,
                    new String[] { KEY_THREADID }, KEY_GROUP + "=" + groupId
                            + " AND " + KEY_PHONE + "='" + phone + "'",
                    null, null, null, "_id DESC limit 1");
        }

        int ret = -1;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ret = cursor.getInt(cursor.getColumnIndex(KEY_THREADID));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ret = getMaxThreadId();
        }
        return ret;
    }

    /**
     * Counts spam rows whose date lies within one rolling day before now, not within the calendar
     * day.
     */
    public int getTodaySpamCount() {
        checkDBOpen();
        long now = System.currentTimeMillis();
        long endTime = now - ApnHelper.daysToMillis(1);

        Cursor cursor = mDb.query(DATABASE_TABLE, null, KEY_GROUP + "="
                + SmsDB.SMS_SPAM_GROUP + " AND " + KEY_DATE + ">" + endTime,
                null, null, null, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Both bounds are exclusive: a message dated exactly todayTime or exactly tomorrowTime is not
     * counted.
     */
    public int getTodayUnreadSpamCount(long todayTime, long tomorrowTime) {
        checkDBOpen();

        Cursor cursor = mDb.query(DATABASE_TABLE, null, KEY_GROUP + "="
                + SmsDB.SMS_SPAM_GROUP + " AND " + KEY_READ + "= 0 AND "
                + KEY_DATE + ">" + todayTime + " AND " + KEY_DATE + " <"
                + tomorrowTime, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Despite the name, this returns a flag: 0 when at least one unread message of this number is
     * in the group, and 1 when there is none or the cursor is null.
     */
    public int getUneadSmsCount(int group, String address) {
        String p = ApnHelper
                .lastChars(ApnHelper.stripNonDialChars(address), 8);
        int count = 1;
        Cursor cursor;

        if (overEight(p)) {
            cursor = mDb
                    .query(
                            DATABASE_TABLE,
                            null,
                            KEY_GROUP
                                    + "=? and replace(replace("
                                    + KEY_PHONE
                                    + ",' ',''),'-','') like '%'||? and "
                                    + KEY_READ + "=?",
                            new String[] { group + "", p, "0" }, null, null,
                            null);
        } else {
            cursor = mDb
                    .query(
                            DATABASE_TABLE,
                            null,
                            KEY_GROUP
                                    + "=? and replace(replace("
                                    + KEY_PHONE
                                    + ",' ',''),'-','')=? and "
                                    + KEY_READ + "=?",
                            new String[] { group + "", p, "0" }, null, null,
                            null);
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                count = 0;
            }
            cursor.close();
        }

        return count;
    }

    /**
     * Counts unread private rows across all numbers.
     */
    public int getUnreadPrivateCount() {
        checkDBOpen();

        Cursor cursor = mDb.query(DATABASE_TABLE, null, KEY_GROUP + "="
                + SmsDB.SMS_PRIVATE_GROUP + " AND " + KEY_READ + "= 0", null,
                null, null, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Unread private rows of one number, compared with the raw address column; an empty phone
     * gives 0.
     */
    public int getUnreadPrivateCount(String phone) {
        int count = 0;
        if (TextUtils.isEmpty(phone))
            return count;

        phone = ApnHelper.lastChars(ApnHelper.stripNonDialChars(phone), 8);

        Cursor cursor;
        if (overEight(phone)) {
            cursor = mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=? AND "
                    + KEY_READ + "=? AND " + KEY_PHONE + " like '%'||?",
                    new String[] { SmsDB.SMS_PRIVATE_GROUP + "", "0",
                            phone }, null, null, null);
        } else {
            cursor = mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=? AND "
                    + KEY_READ + "=? AND " + KEY_PHONE + "=?", new String[] {
                    SmsDB.SMS_PRIVATE_GROUP + "", "0",
                    phone }, null, null, null);
        }

        count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getUnreadSpamCount() {
        checkDBOpen();

        Cursor cursor = mDb.query(DATABASE_TABLE, null, KEY_GROUP + "="
                + SmsDB.SMS_SPAM_GROUP + " AND " + KEY_READ + "= 0", null,
                null, null, null);

        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * True when at least one user-added (type 1) reply exists.
     */
    public boolean haveAddedReplySms() {
        checkDBOpen();
        Cursor cur = mDb.query("reply_sms", null, "type = 1", null, null, null,
                null);
        boolean added = cur.getCount() > 0;
        cur.close();
        if (added) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the messages that SmsRepository returns for this address and position into the
     * private group. It then deletes the source message whose id is position, even when the query
     * gave no cursor. Returns the number of rows the source cursor held.
     */
    public int importOnePrivateSms(String phone, int position) {
        if (TextUtils.isEmpty(phone))
            return 0;

        int len = 0;
        Cursor cursor = mSmsHandler.queryByIdAndAddress(phone, position);
        if (cursor != null) {
            len = cursor.getCount();

            String content;
            Long time;
            String date;
            String shortDate;
            int readstate;
            int sendtype;
            String name;
            String card;
            Long id;
            while (cursor.moveToNext()) {
                content = cursor.getString(cursor
                        .getColumnIndex(KEY_CONTENT));
                time = cursor.getLong(cursor
                        .getColumnIndex(KEY_DATE));
                date = new Timestamp(time).toString();
                // Timestamp.toString gives year through nanoseconds; cutting at the last ':' drops
                // seconds and fraction, leaving a year-to-minute display string.
                shortDate = date.substring(0, date.lastIndexOf(':'));
                readstate = cursor.getInt(cursor
                        .getColumnIndex(KEY_READ));
                sendtype = cursor.getInt(cursor
                        .getColumnIndex(KEY_TYPE));

                name = mContactsHandler.findNameByNumber(phone);

                id = cursor.getLong(cursor
                                .getColumnIndex(KEY_ROWID));
                card = "0";
                // Records the name of the SIM that handled the message, or "0" when the call
                // manager finds none.
                SimCard cardInfo = CallManagerFactory.getCallManager().getSmsSimCard(id);
                if (cardInfo != null) {
                    card = cardInfo.getName();
                }
                // Falls back to the raw number when no contact name is known.
                if (name == null || name.trim().equals("")) {
                    name = phone;
                }

                ContentValues val = new ContentValues();
                val.put(KEY_CONTENT, content);
                val.put(KEY_PHONE, phone);
                val.put(KEY_NAME, name);
                val.put(KEY_DATE, time);
                val.put(KEY_TIME, shortDate);
                val.put(KEY_TYPE, sendtype);
                val.put(KEY_READ, readstate);
                val.put(KEY_GROUP, SmsDB.SMS_PRIVATE_GROUP);
                val.put(KEY_CARD, card);
                // Goes through createSms so the row gets its thread id and a change notification.
                createSms(val);
            }
            cursor.close();
        }

        // Removed from the source only after the copy loop, so a failure while copying leaves the
        // original in place.
        mSmsHandler.deleteSms((long) position);
        return len;
    }

    /**
     * Same copy as importOnePrivateSms, but for every message of the address, and afterwards
     * deletes all of them from SmsRepository. Returns the source row count, and an empty phone
     * returns 0 without touching either store.
     */
    public int importPrivateSms(String phone) {
        if (TextUtils.isEmpty(phone))
            return 0;

        int len = 0;
        Cursor cursor = mSmsHandler.queryByAddress(phone);

        if (cursor != null) {
            len = cursor.getCount();

            String content;
            Long time;
            String date;
            String shortDate;
            int readstate;
            int sendtype;
            Long id;
            String name;
            String card;
            // queryByAddress leaves the cursor on its first row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                content = cursor.getString(cursor
                        .getColumnIndex(KEY_CONTENT));
                time = cursor.getLong(cursor
                        .getColumnIndex(KEY_DATE));
                date = new Timestamp(time).toString();
                shortDate = date.substring(0, date.lastIndexOf(':'));
                readstate = cursor.getInt(cursor
                        .getColumnIndex(KEY_READ));
                sendtype = cursor.getInt(cursor
                        .getColumnIndex(KEY_TYPE));

                id = cursor.getLong(cursor
                        .getColumnIndex(KEY_ROWID));

                card = "0";
                SimCard sc = CallManagerFactory.getCallManager().getSmsSimCard(id);
                if (sc != null) {
                    card = sc.getName();
                }

                name = mContactsHandler.findNameByNumber(phone);

                if (name == null || name.trim().equals("")) {
                    name = phone;
                }

                ContentValues val = new ContentValues();
                val.put(KEY_CONTENT, content);
                val.put(KEY_PHONE, phone);
                val.put(KEY_NAME, name);
                val.put(KEY_DATE, time);
                val.put(KEY_TIME, shortDate);
                val.put(KEY_TYPE, sendtype);
                val.put(KEY_READ, readstate);
                val.put(KEY_GROUP, SmsDB.SMS_PRIVATE_GROUP);
                val.put(KEY_CARD, card);
                createSms(val);
            }

            cursor.close();
        }

        mSmsHandler.deleteByAddress(phone);
        return len;
    }

    /**
     * Besides checking length (eight or more characters), this reopens the database. Several
     * lookups that do not call checkDBOpen themselves rely on that, so keep the call. A null str
     * throws.
     */
    public boolean overEight(String str) {
        checkDBOpen();
        return str.length() >= 8;
    }

    /**
     * Appends a CallRecord for each private row of the number, in storage order, including the
     * state and card columns. An empty phone adds nothing.
     */
    public void setAllPrivateSmsByPhone(List list, String phone) {
        if (TextUtils.isEmpty(phone))
            return;

        phone = ApnHelper.lastChars(ApnHelper.stripNonDialChars(phone), 8);

        Cursor cursor;
        if (overEight(phone)) {
            cursor = mDb
                    .query(
                            DATABASE_TABLE,
                            null,
                            KEY_GROUP
                                    + "=? and replace(replace("
                                    + KEY_PHONE
                                    + ",' ',''),'-','') like '%'||?",
                            new String[] { SmsDB.SMS_PRIVATE_GROUP + "",
                                    phone },
                            null, null,
                            null);
        } else {
            cursor = mDb
                    .query(
                            DATABASE_TABLE,
                            null,
                            KEY_GROUP
                                    + "=? and replace(replace("
                                    + KEY_PHONE
                                    + ",' ',''),'-','')=?",
                            new String[] {
                                    SmsDB.SMS_PRIVATE_GROUP + "",
                                    phone },
                            null,
                            null, null);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(KEY_ROWID));
                String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                String content = cursor.getString(cursor
                        .getColumnIndex(KEY_CONTENT));
                long time = cursor.getLong(cursor.getColumnIndex(KEY_DATE));
                int type = cursor.getInt(cursor.getColumnIndex(KEY_TYPE));
                int read = cursor.getInt(cursor.getColumnIndex(KEY_READ));
                int state = cursor.getInt(cursor.getColumnIndex(KEY_STATE));
                String sim = cursor.getString(cursor.getColumnIndex(KEY_CARD));
                list
                        .add(new CallRecord(id, name, time, content, type, read,
                                SMS_PRIVATE_GROUP, state,sim));
            }
            cursor.close();
        }

        return;
    }

    /**
     * Marks every row of the group read and notifies only when a row was updated.
     */
    public boolean setAllSmsRead(int groupId) {
        checkDBOpen();

        ContentValues cv = new ContentValues();
        cv.put(KEY_READ, 1);
        boolean ret = mDb.update(DATABASE_TABLE, cv, KEY_GROUP + "=" + groupId,
                null) > 0;

        if (ret)
            notifyChange(2);

        return ret;
    }

    /**
     * Appends a CallRecord for each spam row of the number, in storage order. Each record is built
     * through the shorter constructor with SMS_PRIVATE_GROUP as its group argument, and state and
     * card are not read.
     */
    public void setAllSpamSmsByPhone(List list, String phone) {
        if (TextUtils.isEmpty(phone))
            return;

        phone = ApnHelper.lastChars(ApnHelper.stripNonDialChars(phone), 8);
        Cursor cursor;
        if (overEight(phone)) {
            cursor = mDb
                    .query(
                            DATABASE_TABLE,
                            null,
                            KEY_GROUP
                                    + "=? and replace(replace("
                                    + KEY_PHONE
                                    + ",' ',''),'-','') like '%'||?",
                            new String[] { SmsDB.SMS_SPAM_GROUP + "",
                                    phone },
                            null, null,
                            null);
        } else {
            cursor = mDb
                    .query(
                            DATABASE_TABLE,
                            null,
                            KEY_GROUP
                                    + "=? and replace(replace("
                                    + KEY_PHONE
                                    + ",' ',''),'-','')=?",
                            new String[] {
                                    SmsDB.SMS_SPAM_GROUP + "",
                                    phone },
                            null,
                            null, null);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(KEY_ROWID));
                String name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
                String content = cursor.getString(cursor
                        .getColumnIndex(KEY_CONTENT));
                long time = cursor.getLong(cursor.getColumnIndex(KEY_DATE));
                int type = cursor.getInt(cursor.getColumnIndex(KEY_TYPE));
                int read = cursor.getInt(cursor.getColumnIndex(KEY_READ));
                list.add(new CallRecord(id, name, time, content, type, read,
                        SMS_PRIVATE_GROUP));
            }
            cursor.close();
        }

        return;
    }

    /**
     * Updates the given records in place from the newest private message of each number.
     * state becomes 1, lastTime takes the message date, location its body and callType its read
     * flag. Records without a matching message stay as they were. Every element must be a
     * CallRecord.
     */
    public void setLasetSmsByPrivateContact(List list) {
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            CallRecord callrecord = (CallRecord) itr.next();
            // phoneNumber must not be null, because overEight calls length() on the reduced key.
            String key = callrecord.phoneNumber;
            key = ApnHelper.lastChars(ApnHelper
                    .stripNonDialChars(key), 8);
            Cursor cur;
            // Rows are sorted by date descending, so moveToFirst lands on the newest message of
            // the number.
            if (overEight(key)) {
                cur = mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=? and "
                        + "replace(replace(" + KEY_PHONE
                        + ",' ',''),'-','') like '%'||?", new String[] {
                        "" + SmsDB.SMS_PRIVATE_GROUP, key }, null,
                        null, "date desc");
            } else {
                cur = mDb.query(DATABASE_TABLE, null, KEY_GROUP + "=? and "
                        + "replace(replace(" + KEY_PHONE
                        + ",' ',''),'-','')=?", new String[] {
                        SmsDB.SMS_PRIVATE_GROUP + "", key }, null,
                        null, "date desc");
            }
            if (cur != null) {
                if (cur.getCount() > 0) {
                    cur.moveToFirst();
                    callrecord.state = 1;
                    callrecord.lastTime = cur.getLong(cur
                            .getColumnIndex(KEY_DATE));
                    callrecord.location = cur.getString(cur
                            .getColumnIndex(KEY_CONTENT));
                    callrecord.callType = cur.getInt(cur
                            .getColumnIndex(KEY_READ));
                }
                cur.close();
            }
        }
    }

    // insert a record to the list called info
    public void setPhoneNumberinfo(String newPhone) {
        if (info != null) {
            info.add(newPhone);
        }
    }

    /**
     * Writes 1 or 0 into read for one row and notifies only when it existed.
     */
    public boolean setSmsReadById(long id, boolean isRead) {
        checkDBOpen();

        ContentValues cv = new ContentValues();
        if (isRead)
            cv.put(KEY_READ, 1);
        else
            cv.put(KEY_READ, 0);

        boolean ret = mDb.update(DATABASE_TABLE, cv, KEY_ROWID + "=" + id,
                null) > 0;

        if (ret)
            notifyChange(2);

        return ret;
    }

    /**
     * Changes the read flag for the number in every group, comparing the raw address column. An
     * empty string returns false without any update.
     */
    public boolean setSmsReadByPhone(String str, boolean isRead) {
        boolean ret = false;
        if (TextUtils.isEmpty(str))
            return ret;

        str = ApnHelper.lastChars(ApnHelper.stripNonDialChars(str),
                8);
        ContentValues cv = new ContentValues();
        if (isRead)
            cv.put(KEY_READ, 1);
        else
            cv.put(KEY_READ, 0);

        if (overEight(str)) {
            ret = mDb.update(DATABASE_TABLE, cv, KEY_PHONE + " LIKE '%"
                    + str + "'", null) > 0;
        } else {
            ret = mDb.update(DATABASE_TABLE, cv, KEY_PHONE + "='" + str + "'",
                    null) > 0;
        }

        if (ret)
            notifyChange(2);

        return ret;
    }

    /**
     * Updates only rows whose read value differs from the new one. The result is therefore true,
     * and a notification is sent, only when something changed; for example, a thread that is
     * already all read returns false.
     */
    public boolean setSmsReadByThread(int threadId, int read) {
        checkDBOpen();

        ContentValues cv = new ContentValues();
        cv.put(KEY_READ, read);

        boolean ret = (mDb.update(DATABASE_TABLE, cv, KEY_THREADID + "="
                + threadId + " AND " + KEY_READ + "!=" + read, null) > 0);

        if (ret)
            notifyChange(2);

        return ret;
    }

    /**
     * Sets the type of one row, for example to SMS_OUTBOX_FAILED_TYPE, and notifies when the row
     * existed.
     */
    public boolean setSmsTypeById(long id, int type) {
        checkDBOpen();

        ContentValues cv = new ContentValues();
        cv.put(KEY_TYPE, type);

        boolean ret = (mDb.update(DATABASE_TABLE, cv, KEY_ROWID + "=" + id,
                null) > 0);

        if (ret)
            notifyChange(2);

        return ret;
    }

    /**
     * Replaces the body of one reply row, keeping its type, and notifies on success.
     */
    public boolean updateReplySms(long id, String content) {
        checkDBOpen();
        ContentValues cv = new ContentValues();
        cv.put(REPLY_SMS_TABLE_BODY, content);
        boolean flag = mDb.update("reply_sms", cv, "_id=" + id, null) > 0;
        if (flag) {
            notifyChange(2);
        }
        return flag;
    }

    /**
     * Applies the given values to one row unchanged, so a caller may overwrite any column,
     * including threadid or groupid.
     */
    public boolean updateSms(long id, ContentValues values) {
        checkDBOpen();

        boolean ret = mDb.update(DATABASE_TABLE, values, KEY_ROWID + "=" + id,
                null) > 0;

        if (ret)
            notifyChange(2);

        return ret;
    }

    /**
     * Moves every row of the old thread, in every group, to the new thread id, and sends no
     * notification.
     */
    public boolean updateSpamSmsThreadid(long newThreadid, long oldThreadid) {
        checkDBOpen();

        ContentValues cv = new ContentValues();
        cv.put(KEY_THREADID, newThreadid);

        return mDb.update(DATABASE_TABLE, cv, KEY_THREADID + "=" + oldThreadid,
                null) > 0;
    }

    /**
     * Sets read to 1 for every row whose name equals the argument exactly. A null name turns into
     * the string "null" through the concatenation, and the method sends no notification.
     */
    public boolean updateUnRead(String name) {
        checkDBOpen();

        ContentValues cv = new ContentValues();
        cv.put(KEY_READ, "1");
        return mDb.update(DATABASE_TABLE, cv, "name=?",
                new String[] { name + "" }) > 0;
    }

}
