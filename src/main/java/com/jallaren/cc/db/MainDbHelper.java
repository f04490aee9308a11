/*
 * Creates the MainDB schema at version 4: a scene table and a group_list table, both seeded from
 * string-array resources. The Context is kept in a static field so that onCreate, which runs when
 * the database file is first created, can read the resources.
 */
package com.jallaren.cc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallaren.callcontrol.R;

class MainDbHelper extends SQLiteOpenHelper {
	private static Context context;

	MainDbHelper(Context context) {
		super(context, "MainDB", null, 4);
		MainDbHelper.context = context;
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table scene (_id integer primary key autoincrement, type interger not null default 0,name text not null, mode interger not null,reject_method integer not null default 1, reply_sms text,groups blob);");
		db.execSQL("create table group_list (_id integer primary key autoincrement, type interger not null default 0,name text not null unique, group_id interger not null);");

		// Every scene row takes the first sms_reply string. The default_scene_mode array needs at
		// least five entries and group_list at least four, or the indexing below throws.
		String replySms = context.getResources().getStringArray(
				R.array.sms_reply)[0];
		String[] sceneStrings = context.getResources().getStringArray(
				R.array.default_scene_mode);
		// The five scenes get modes 0 to 4 in array order.
		db.execSQL("insert into scene(name,reply_sms,mode) values('"
				+ sceneStrings[0] + "','" + replySms + "',0)");
		db.execSQL("insert into scene(name,reply_sms,mode) values('"
				+ sceneStrings[1] + "','" + replySms + "',1)");
		db.execSQL("insert into scene(name,reply_sms,mode) values('"
				+ sceneStrings[2] + "','" + replySms + "',2)");
		db.execSQL("insert into scene(name,reply_sms,mode) values('"
				+ sceneStrings[3] + "','" + replySms + "',3)");
		db.execSQL("insert into scene(name,reply_sms,mode) values('"
				+ sceneStrings[4] + "','" + replySms + "',4)");

		String[] groupString = context.getResources().getStringArray(
				R.array.group_list);
		// Seeded groups take group_id 1 to 4, while GroupManager.nextGroupId starts new ids at 33.
		db.execSQL("insert into group_list(name,group_id) values('"
				+ groupString[0] + "',1)");
		db.execSQL("insert into group_list(name,group_id) values('"
				+ groupString[1] + "',2)");
		db.execSQL("insert into group_list(name,group_id) values('"
				+ groupString[2] + "',3)");
		db.execSQL("insert into group_list(name,group_id) values('"
				+ groupString[3] + "',4)");

	}

	/**
	 * Empty, so a version bump leaves the existing tables as they are.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
