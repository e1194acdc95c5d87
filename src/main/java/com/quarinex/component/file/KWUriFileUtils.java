/*
 * Works out a file's MIME type from its name only, without reading the file. It tries the Android
 * extension table, then Java's name-based guess, and falls back to a generic binary type.
 */
package com.quarinex.component.file;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;

public class KWUriFileUtils {

    /**
     * 按扩展名得到 MIME 类型，未知时为 application/octet-stream
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        // lastIndexOf takes the final extension, so "a.tar.gz" looks up "gz". A name with no dot
        // skips the table lookup.
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            // The extension is lowercased first, so "Photo.JPG" is looked up as "jpg".
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }
        if (type == null) {
            // This second lookup by name is tried only when the table gave nothing.
            type = URLConnection.guessContentTypeFromName(name);
        }
        return type == null ? "application/octet-stream" : type;
    }
}
