/*
 * Keeps one process-wide database open helper that registers an IMDBHelper in the inherited helper
 * array. getInstance builds it lazily with double-checked locking, and the database file name is
 * chosen just before construction. clear closes the helper and drops the instance, so the next
 * getInstance builds a new one and computes the file name again.
 */
package com.quarinex.kidim.db.test;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.kidim.db.IMDBHelper;
import com.quarinex.kidim.db.comm.AbstractDBOpenHelper;
import com.quarinex.kidim.db.comm.DBHelper;

public class DBOpenHelperDemo extends AbstractDBOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static String dbName;


    /**
     * Volatile, so a thread that skips the lock in getInstance sees a fully constructed instance.
     */
    private volatile static DBOpenHelperDemo instance;

    private DBOpenHelperDemo(Context context) {
        // dbName must already be set when this runs, and getInstance sets it just before calling
        // the constructor.
        super(context, dbName, null, DATABASE_VERSION);
        mDBHelperArray = new DBHelper[]{
                new IMDBHelper(),
        };
    }

    public static DBOpenHelperDemo getInstance(Context context) {
        if (instance == null) {
            synchronized (DBOpenHelperDemo.class) {
                if (instance == null) {
                    // getUserId always returns an empty string here, so dbName is always
                    // "quarinex_im.db". A non-empty id would give "quarinex_im_<id>.db".
                    String userId = getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        dbName = "quarinex_im.db";
                    } else {
                        dbName = "quarinex_im_" + getUserId() + ".db";
                    }

                    // The application context is passed, so the long-lived singleton is not built
                    // on a short-lived caller's context.
                    instance = new DBOpenHelperDemo(context.getApplicationContext());
                }
            }

        }
        return instance;
    }

    public static void clear() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    private static String getUserId() {
        return "";
    }
}
