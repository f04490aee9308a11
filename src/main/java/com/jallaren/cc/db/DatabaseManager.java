/*
 * Keeps one process-wide writable SQLite database. The first getInstance call builds the instance
 * with the application context and opens it through MainDbHelper, and later calls return that same
 * instance.
 */
package com.jallaren.cc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jallaren.exception.NqApplication;

public class DatabaseManager {
	public SQLiteDatabase database;
	private Context context;
	private MainDbHelper helper;
	private static DatabaseManager instance = null;
	
	private DatabaseManager() {
		context = NqApplication.getApplication();
	}
	
	public static synchronized DatabaseManager getInstance() {
		if (null == instance) {
			instance = new DatabaseManager();
			instance.open();
		}
		
		return instance;
	}
	
	/**
	 * A second call replaces both the helper and the database reference with new ones.
	 */
	public DatabaseManager open() {  
		helper = new MainDbHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}
}
