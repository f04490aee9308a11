/*
 * Reads and adds group_list rows through one SQLiteDatabase handle, taken from DatabaseManager by
 * the first instance and shared by all later ones. New groups get ids from nextGroupId, and an
 * insert that does not throw calls notifyChange.
 */
package com.jallaren.cc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallaren.ApnHelper;

public class GroupManager extends DbNotifier {
	private static SQLiteDatabase database;

	public GroupManager() {
		if (database == null) {
			database = DatabaseManager.getInstance().database;
		}
	}

	/**
	 * Takes the highest group_id and adds one, but never returns less than 33. For example,
	 * highest 4 gives 33, highest 40 gives 41, and an empty table gives 33.
	 */
	private int nextGroupId() {
		int nextId;
		Cursor cursor = database.query("group_list",
				new String[] { "group_id" },
				null, null, null, null,
				"group_id DESC limit 1");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			nextId = cursor.getInt(cursor
					.getColumnIndex("group_id"));
			cursor.close();
			if (nextId > 32)
				nextId += 1;
			else
				nextId = 33;
		} else {
			cursor.close();
			nextId = 33;
		}
		return nextId;
	}

	/**
	 * @param id
	 * @return group id
	 */
	public int getGroupId(long id) {
		// Looks the row up by its _id and returns its group_id column, or -1 when no row matches.
		Cursor cursor = database.query("group_list",
				null, "_id=" + id, null, null, null, null);
		int groupId = -1;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst(); 
			groupId = cursor.getInt(cursor
					.getColumnIndex("group_id"));
		}
		cursor.close();
		return groupId;
	}

	public long insertGroup(ContentValues values) {
		long id = -1;
		try {
			values.put("group_id", nextGroupId());
			id = database.insert("group_list",
					null, values);
			notifyChange();
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * Returns the group_id column, not _id, of the row with that name, or -1 if none exists.
	 */
	public long getGroupIdByName(String name) {
		String sql = ApnHelper.escapeQuotes(name);
		Cursor cursor = database.query("group_list",
				null, "name='" + sql + "'",
				null, null, null, null);
		cursor.moveToFirst();
		long id = -1;
		if (cursor.getCount() > 0) {
			id = cursor.getLong(cursor
					.getColumnIndex("group_id"));
		}
		cursor.close();
		return id;
	}
}
