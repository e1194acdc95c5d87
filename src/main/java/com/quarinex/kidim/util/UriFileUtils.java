/*
 * Resolves a uri to a file path by its scheme. File and schemeless uris give their own path,
 * content uris are queried for the data column, and any other scheme yields null.
 */
package com.quarinex.kidim.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file path behind a uri: a file uri's own path, a content uri's data column (null if none). */
public class UriFileUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A schemeless uri such as "/sdcard/a.jpg" is treated as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // Only the first row is read. An empty result or a missing column gives null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    return index >= 0 ? cursor.getString(index) : null;
                }
            } catch (Exception e) {
                return null;
            } finally {
                // The cursor is closed on every exit, the returns inside the try included.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
