/*
 * Lists the image and video MIME types the album accepts, each with the file extensions it claims,
 * and answers lookups over them. The static sets group the constants by kind. isImage and isVideo
 * test a MIME string only by its prefix. suffixOf pulls a lowercase extension out of a name or
 * address, so that isVideoSuffix and isLiveImage can match it.
 */
package com.quarinex.album2;

import android.text.TextUtils;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/** The media types the album can show, with the file extensions of each. */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),
    HEIC("image/heic", "heic"),
    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    AVI("video/avi", "avi");

    private final String mimeTypeName;
    private final String[] extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = extensions;
    }

    @Override
    public String toString() {
        // Returns the MIME string; MediaItem.isGif compares its stored mimeType against this
        // value.
        return mimeTypeName;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP, HEIC);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI);
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /** The extension of a file name or url, without the dot ("" when it has none). */
    public static String suffixOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String path = name;
        // The query is cut first so that dots in parameters are ignored: "a/clip.MP4?v=1.2"
        // becomes "a/clip.MP4", giving "mp4".
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, so "dir.v2/file" gives "".
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isVideoSuffix(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return false;
        }
        // Only the video constants are searched, ignoring case, so "MOV" matches QUICKTIME.
        for (MimeType type : ofVideo()) {
            for (String extension : type.extensions) {
                if (extension.equalsIgnoreCase(suffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A live photo (a picture with a short video), named by its .livp/.heic extension. */
    public static boolean isLiveImage(String name) {
        String suffix = suffixOf(name);
        // suffixOf has already lowercased the extension, so "IMG.HEIC" also counts.
        return "livp".equals(suffix) || "heic".equals(suffix);
    }
}
