package com.jallaren.cc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database "ContactDB" at version 1: the app's own number lists and the private-space passwords.
 * The first five contact columns keep the order of calllog (_id, groupid, type, name,
 * phonenumber), and rule comes sixth: exports read them by position. A number stands once in a
 * group, so adding it again fails.
 */
class ContactDbHelper extends SQLiteOpenHelper {

	ContactDbHelper(Context context) {
		super(context, "ContactDB", null, 1);
	}

	/**
	 * groupid 11 is the black list, 32 the white list, 5 the private contacts, 14 and 15 the public
	 * number patterns, and 1 to 4 and 33 up the groups of group_list.
	 */
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table contact (_id integer primary key autoincrement, groupid integer not null, type integer not null default 0, name text, phonenumber text not null, rule integer not null default 0, callhandle integer not null default 0, sms_reply text, contact_index integer not null default 0, photo_id integer not null default 0, passwordid integer not null default 0, unique (groupid, phonenumber));");
		db.execSQL("create table password (_id integer primary key autoincrement, password text not null unique);");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
