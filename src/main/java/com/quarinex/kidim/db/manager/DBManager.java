package com.quarinex.kidim.db.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

/**
 * Base of the IM's table managers: they read and write through the IM ContentProviders with the
 * context's resolver.
 */
public class DBManager {
    protected Context mContext;
    protected ContentResolver mResolver;

    public DBManager(Context context) {
        this.mContext = context;
        this.mResolver = context.getContentResolver();
    }

    /** Puts the value, or SQL NULL when it is null. */
    protected void putContentValuesWithNull(ContentValues values, String key, String value) {
        if (value == null) {
            values.putNull(key);
        } else {
            values.put(key, value);
        }
    }
}
