/*
 * A CursorLoader whose background query logs any throwable and returns a null cursor instead of
 * propagating it, so load callbacks must handle a null cursor.
 */
package com.quarinex.kidim.base.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.quarinex.component.util.KWLogUtils;

public class KWCursorLoader extends CursorLoader {

    public KWCursorLoader(Context context) {
        super(context);
    }

    public KWCursorLoader(Context context, Uri uri, String[] projection, String selection,
                          String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor;
        try {
            cursor = super.loadInBackground();
        } catch (Throwable e) {
            KWLogUtils.e("urrrrrrrrrrr:cursor异常", e);
            cursor = null;
        }
        return cursor;
    }
}
