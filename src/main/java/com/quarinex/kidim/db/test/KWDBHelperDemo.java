/*
 * A DBHelper whose create step calls a notice-table routine and logs any exception from it instead
 * of throwing; upgrade does nothing.
 */
package com.quarinex.kidim.db.test;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quarinex.kidim.db.comm.DBHelper;

public class KWDBHelperDemo implements DBHelper {

    private final static String TAG = "KWDBHelperDemo";

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Any exception is caught and logged, so it never reaches whoever called onCreate.
            createNoticeTable(db);
        } catch (Exception e) {
            Log.e(TAG, "create table exception");
        }
    }

    private void createNoticeTable(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
