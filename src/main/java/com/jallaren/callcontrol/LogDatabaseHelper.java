/*
 * Creates the SQLite database with two tables keyed by an autoincrement _id: Log_Table holding
 * time and content, and Exc_Table holding time, name and content.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class LogDatabaseHelper extends SQLiteOpenHelper {

	final ScProvider provider;
	
	public LogDatabaseHelper(
			ScProvider provider, Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String logTableSql = "CREATE TABLE Log_Table (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "time TEXT,content TEXT)";
		db.execSQL(logTableSql);

		String excTableSql = "CREATE TABLE Exc_Table (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "time TEXT,name TEXT,content TEXT)";
		db.execSQL(excTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the step from version 1 to 2 is handled, by adding Exc_Table; a fresh install gets
		// both tables from onCreate, and any other version pair changes nothing.
		if (oldVersion == 1 && newVersion == 2) {
			String excTableSql = "CREATE TABLE Exc_Table (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "time TEXT,name TEXT,content TEXT)";
			db.execSQL(excTableSql);
		}
	}

}
