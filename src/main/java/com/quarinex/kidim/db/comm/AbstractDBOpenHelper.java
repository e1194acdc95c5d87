/*
 * SQLiteOpenHelper that hands schema creation and upgrades to a list of DBHelper parts, in array
 * order. It also turns on SQLite foreign-key enforcement each time a writable connection opens.
 */
package com.quarinex.kidim.db.comm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AbstractDBOpenHelper extends SQLiteOpenHelper {
	protected DBHelper[] mDBHelperArray;

	/**
	 * This constructor leaves mDBHelperArray null, so onCreate and onUpgrade do nothing unless a
	 * subclass fills it in.
	 */
	public AbstractDBOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public AbstractDBOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, DBHelper[] DBHelperArray) {
		super(context, name, factory, version);
		mDBHelperArray = DBHelperArray;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Enable foreign key constraints
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (mDBHelperArray != null) {
			for (DBHelper dbHelper : mDBHelperArray) {
				dbHelper.onCreate(db);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {// 版本更新時調用
		if (mDBHelperArray != null) {
			for (DBHelper dbHelper : mDBHelperArray) {
				dbHelper.onUpgrade(db, oldVersion, newVersion);
			}
		}
	}
}
