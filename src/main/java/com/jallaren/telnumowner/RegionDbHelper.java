/*
 * Creates and versions a local SQLite database of city records and four number-section tables,
 * where each section row points to a city through cityindex. SQLiteOpenHelper calls onCreate when
 * the file does not exist yet, and onUpgrade when the stored version is below the one passed to
 * the constructor. The upgrade discards every table and rebuilds them empty, so any stored data
 * must be loaded again afterwards.
 */
package com.jallaren.telnumowner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens regins.db with a cities table and four sections tables that share the same
 * _id/cityindex/operator shape.
 */
class RegionDbHelper extends SQLiteOpenHelper 
{
	private static String DB_NAME = "regins.db";
	
	/**
	 * Public and static so other code can reuse the same cities schema; citycode becomes 0 when an
	 * insert omits it.
	 */
	public static String CREATE_CITIES_TABLE = "CREATE TABLE cities"
			                                 + "(_id INTEGER PRIMARY KEY,"
			                                 + "province TEXT,"
			                                 + "district TEXT,"
			                                 + "alpha TEXT,"
			                                 + "citycode INTEGER NOT NULL DEFAULT 0"
			                                 + ");";
	
	private String CREATE_SECTIONS13_TABLE = "CREATE TABLE sections13"
			                               + "(_id INTEGER PRIMARY KEY,"
			                               + "cityindex INTEGER NOT NULL DEFAULT 0,"
			                               + "operator TEXT"
			                               + ");";
	
	private String CREATE_SECTIONS14_TABLE = "CREATE TABLE sections14"
			                               + "(_id INTEGER PRIMARY KEY,"
			                               + "cityindex INTEGER NOT NULL DEFAULT 0,"
			                               + "operator TEXT"
			                               + ");";
	
	private String CREATE_SECTIONS15_TABLE = "CREATE TABLE sections15"
			                               + "(_id INTEGER PRIMARY KEY,"
			                               + "cityindex INTEGER NOT NULL DEFAULT 0,"
			                               + "operator TEXT"
			                               + ");";
	private String CREATE_SECTIONS18_TABLE = "CREATE TABLE sections18"
			                               + "(_id INTEGER PRIMARY KEY,"
			                               + "cityindex INTEGER NOT NULL DEFAULT 0,"
			                               + "operator TEXT"
			                               + ");";
	
	public RegionDbHelper(Context context)
	{
		// This is version 5. Raising the number makes the next open run onUpgrade on an existing
		// database.
		super(context, DB_NAME, null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(CREATE_CITIES_TABLE);
		db.execSQL(CREATE_SECTIONS13_TABLE);
		db.execSQL(CREATE_SECTIONS14_TABLE);
		db.execSQL(CREATE_SECTIONS15_TABLE);
		db.execSQL(CREATE_SECTIONS18_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Also removes an alarms table, which onCreate never makes, so an existing file keeps no
		// such table after the rebuild.
		db.execSQL("DROP TABLE IF EXISTS alarms");
		db.execSQL("DROP TABLE IF EXISTS cities");
		db.execSQL("DROP TABLE IF EXISTS sections13");
		db.execSQL("DROP TABLE IF EXISTS sections14");
		db.execSQL("DROP TABLE IF EXISTS sections15");
		db.execSQL("DROP TABLE IF EXISTS sections18");
		// Rebuilding through onCreate means a fresh install and an upgrade both end with the same
		// empty schema.
		onCreate(db);
	}

}
