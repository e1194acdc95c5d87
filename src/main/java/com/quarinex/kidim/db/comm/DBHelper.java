/*
 * Schema part that AbstractDBOpenHelper calls to create its tables and to migrate them between
 * versions.
 */
package com.quarinex.kidim.db.comm;

import android.database.sqlite.SQLiteDatabase;

public interface DBHelper {

	public void onCreate(SQLiteDatabase db);

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
