/*
 * Reads scenes through one static database handle taken from DatabaseManager on the first
 * construction. queryScenes returns all scene rows by ascending _id, and the caller closes the
 * cursor.
 */
package com.jallaren.cc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SceneDao extends DbNotifier {

    private static SQLiteDatabase database;

    public SceneDao() {
        if (database == null) {
            database = DatabaseManager.getInstance().database;
        }
    }

    public Cursor queryScenes() {
        return database.query("scene", null, null, null, null, null, " _id  ASC");
    }
}
