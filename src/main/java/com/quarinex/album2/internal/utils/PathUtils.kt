package com.quarinex.album2.internal.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** The file path behind a media uri. */
object PathUtils {
    @JvmStatic
    fun getPath(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            try {
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                        if (index >= 0 && !cursor.isNull(index)) return cursor.getString(index)
                    }
                }
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }

    @JvmStatic
}
