/*
 * Creates the SmsDB schema at version 6: an sms table, reply and reminder tables, and three views
 * that key SMS rows by a normalised sender number. The reply_sms table is seeded from
 * SmsDB.replySms.
 */
package com.jallaren.cc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SmsDbHelper extends SQLiteOpenHelper {

	SmsDbHelper(Context context) {
		super(context, "SmsDB", null, 6);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table sms (_id integer primary key autoincrement, groupid integer not null, type interger not null,name text, address text not null,time text not null,body text ,read integer not null, date integer,threadid integer not null default 0,state integer not null default 0, card text default 0);");
		db.execSQL("create table reply_sms (_id integer primary key autoincrement, body text  not null, type integer not null default 1);");
		db.execSQL("create table remind_msg (_id integer primary key autoincrement,content text not null unique);");

		// Strips spaces and hyphens from address. When 8 or more characters remain, num is the
		// last 8, since the 1-based substr starts at length-7, so 12-3456-7890 becomes 34567890.
		// Otherwise num is the whole stripped address. Each num group keeps lastdate, and SQLite
		// takes its bare columns from that max(date) row.
		db.execSQL("CREATE VIEW getSmsGroupByNum AS select *,max(date) as lastdate,substr(replace(replace(address,' ',''),'-',''),length(replace(replace(address,' ',''),'-',''))-7,8) as num from sms where groupid=0 and length(replace(replace(address,' ',''),'-',''))>=8 group by num union select *,max(date) as lastdate,replace(replace(address,' ',''),'-','') as num from sms where groupid=0 and length(replace(replace(address,' ',''),'-',''))<8 group by num");
		// Uses the same num key without grouping, so every groupid 0 row appears.
		db.execSQL("CREATE VIEW AllSpamSmsByPhone AS select *,substr(replace(replace(address,' ',''),'-',''),length(replace(replace(address,' ',''),'-',''))-7,8) as num from sms where groupid=0 and length(replace(replace(address,' ',''),'-',''))>=8 union select *,replace(replace(address,' ',''),'-','') as num from sms where groupid=0 and length(replace(replace(address,' ',''),'-',''))<8");
		db.execSQL("CREATE VIEW smsGroupByNumber AS select * from sms A where groupid=0 and A._id = (select _id from sms where substr(replace(replace(address,' ',''),'-',''),length(replace(replace(address,' ',''),'-',''))-7,8) =substr(replace(replace(address,' ',''),'-',''),length(replace(replace(A.address,' ',''),'-',''))-7,8) order by date desc)");

		String[] replySms = SmsDB.replySms;
		for (int i = 0; i < replySms.length; i++) {
			db.execSQL("insert into reply_sms(body,type) values('"
					+ replySms[i] + "',0)");
		}
	}

	/**
	 * Runs the ALTER on every upgrade, whatever oldVersion is.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("ALTER TABLE  sms ADD COLUMN card text default 0");
	}

}
