/*
 * Opens the use_beh database at version 1, whose single table userdo stores a content text and a
 * type per row.
 */
package com.jallaren.cc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class UseBehaviorDbHelper extends SQLiteOpenHelper {

	UseBehaviorDbHelper(Context context) {
		super(context, "use_beh", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table userdo (_id integer primary key autoincrement, content text not null, type interger not null);");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops userdo with all its rows, then recreates it empty through onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + "userdo");
		onCreate(db);
	}

}
