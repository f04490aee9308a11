/*
 * Creates and upgrades the CallLogDB database used by CallLogDao. It holds table calllog for
 * stored call records, table hot for per-number weights, and the views getCallLogGroupByNum and
 * AllSpamCalllogByPhone over groupid 1 rows. At creation the hot table is seeded from the last 30
 * days of system calls and SMS, weighting each entry 1 or 2 by direction. Each creation step has
 * its own try block, so one failure does not stop the others and is not reported.
 */
package com.jallaren.cc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

class CallLogDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing databases.
     */
    private static final int DB_VERSION = 4;

    private Context context;

    CallLogDbHelper(Context context) {
        super(context, "CallLogDB", null, DB_VERSION);
        this.context = context;
    }

    private void importHotNumbers(SQLiteDatabase db) {
        long now = System.currentTimeMillis();
        // 30 days in milliseconds: 3600 × 24 × 30 × 1000 = 2,592,000,000. Both providers store
        // date values in milliseconds.
        long lastMonthTime = now - 3600l * 24 * 30 * 1000;

        // The SMS query is not guarded, so its exception reaches the catch in onCreate. It runs
        // first, so no call log cursor is open yet when it throws.
        Cursor smsC = context.getContentResolver().query(Uri.parse("content://sms"),
                new String[] { "address", "type", "date" }, "date>" + lastMonthTime, null, null);

        Cursor callLogC = null;
        // If the call log query throws, callLogC stays null and calls are skipped.
        try {
            callLogC = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE },
                    CallLog.Calls.DATE + ">" + lastMonthTime, null, null);
        } catch (Exception e) {
        }

        // All inserts share one transaction. An exception in either loop skips
        // setTransactionSuccessful, so endTransaction rolls back both sets.
        db.beginTransaction();
        try {

            if (callLogC != null) {
                ContentValues value = new ContentValues(3);
                // Indexes follow the projection order: number, type, date.
                int numberIndex = 0;
                int typeIndex = 1;
                int dateIndex = 2;
                while (callLogC.moveToNext()) {
                    String number = callLogC.getString(numberIndex);
                    if (number != null) {
                        int type = callLogC.getInt(typeIndex);
                        long date = callLogC.getLong(dateIndex);
                        // Outgoing calls weigh 2, and every other call type weighs 1.
                        int hot = type == CallLog.Calls.OUTGOING_TYPE ? 2 : 1;
                        // The ContentValues object is reused, so clear drops the previous row's
                        // values.
                        value.clear();
                        value.put("phonenumber", number);
                        value.put("date", date);
                        value.put("hot", hot);
                        db.insert("hot", "phonenumber", value);
                    }
                }
            }

            if (smsC != null) {
                ContentValues value = new ContentValues(3);
                int numberIndex = 0;
                int typeIndex = 1;
                int dateIndex = 2;
                while (smsC.moveToNext()) {
                    String number = smsC.getString(numberIndex);
                    if (number != null) {
                        int type = smsC.getInt(typeIndex);
                        long date = smsC.getLong(dateIndex);
                        // 类型 1 为收件箱短信
                        int hot = type == 1 ? 1 : 2;

                        // Any SMS type other than 1 weighs 2.
                        value.clear();
                        value.put("phonenumber", number);
                        value.put("date", date);
                        value.put("hot", hot);
                        db.insert("hot", "phonenumber", value);
                    }
                }
            }

            db.setTransactionSuccessful();
        } finally {
            // Cursors are closed and the transaction ended even when an insert throws. The
            // exception then reaches the catch in onCreate.
            if (callLogC != null) {
                callLogC.close();
                callLogC = null;
            }
            if (smsC != null) {
                smsC.close();
                smsC = null;
            }
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {

            // Wrapped on its own so a failure here does not stop the hot table and the views from
            // being created.
            db.execSQL("create table calllog (_id integer primary key autoincrement, groupid integer not null default 0, type interger not null,name text, phonenumber text not null,time text not null,duration integer not null,read integer not null default 1,state integer, card text default 0);");

        } catch (Exception e) {
        }

        try {
            db.execSQL("create table hot (_id integer primary key autoincrement,phonenumber text not null,date integer,hot integer,type integer,smsorcall integer);");
            // Seeding shares the try with table creation, so a seeding failure is swallowed and
            // leaves the hot table empty.
            importHotNumbers(db);
        } catch (Exception e) {
        }

        // CallLogDao creates each view on demand when a query on it fails, so a failure here is
        // recovered later.
        try {
            db.execSQL("CREATE VIEW getCallLogGroupByNum AS select *,max(time) as lastdate,substr(replace(replace(phonenumber,' ',''),'-',''),length(replace(replace(phonenumber,' ',''),'-',''))-7,8) as num,count(phonenumber) as callcount from calllog where groupid=1 and length(replace(replace(phonenumber,' ',''),'-',''))>=8 group by num union select *,max(time) as lastdate,replace(replace(phonenumber,' ',''),'-','') as num,count(phonenumber) as callcount from calllog where groupid=1 and length(replace(replace(phonenumber,' ',''),'-',''))<8 group by num");
        } catch (Exception e) {
        }

        try {
            db.execSQL("CREATE VIEW AllSpamCalllogByPhone AS select *, substr(replace(replace(phonenumber,' ',''),'-',''),length(replace(replace(phonenumber,' ',''),'-',''))-7,8) as num from calllog where groupid=1 and length(replace(replace(phonenumber,' ',''),'-',''))>=8 union select *, replace(replace(phonenumber,' ',''),'-','') as num from calllog where groupid=1 and length(replace(replace(phonenumber,' ',''),'-',''))<8");
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Ignores the version numbers, so every upgrade tries to add the card column. The SQLite
        // error for a column that already exists is swallowed.
        final String sql = "ALTER TABLE  calllog ADD COLUMN card text default 0";
        try {
            db.execSQL(sql);
        } catch (Exception e) {
        }

    }

}
