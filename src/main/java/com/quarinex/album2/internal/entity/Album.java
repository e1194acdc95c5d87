/*
 * Holds one album of the picker: an id, a cover URI, a display name and a media count. An album is
 * built from a cursor row or restored from a Parcel. The id ALBUM_ID_ALL, the string of -1, marks
 * the synthetic album of all media, whose shown name comes from a string resource instead of the
 * stored one. writeToParcel and the Parcel constructor handle the four fields in the same order,
 * and they must stay matched.
 */
package com.quarinex.album2.internal.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.quarinex.album2.R;

/** A folder (bucket) of the media store, or the "all media" album. */
public class Album implements Parcelable {
    /**
     * isAll compares against this value, and AlbumCollection puts it in its first row.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final String ALBUM_NAME_ALL = "All";
    public static final String COLUMN_URI = "uri";
    public static final String COLUMN_COUNT = "count";

    private final String id;
    private final Uri coverUri;
    private final String displayName;
    private long count;

    public Album(String id, Uri coverUri, String displayName, long count) {
        this.id = id;
        this.coverUri = coverUri;
        this.displayName = displayName;
        this.count = count;
    }

    /** Reads the row the cursor is on (columns of AlbumCollection's query). */
    public static Album valueOf(Cursor cursor) {
        // A null cover column becomes Uri.parse(""), so albums read here never have a null cover
        // Uri.
        String uri = cursor.getString(cursor.getColumnIndex(COLUMN_URI));
        return new Album(
                cursor.getString(cursor.getColumnIndex("bucket_id")),
                Uri.parse(uri != null ? uri : ""),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)),
                cursor.getLong(cursor.getColumnIndex(COLUMN_COUNT)));
    }

    public String getId() {
        return id;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public long getCount() {
        return count;
    }

    /**
     * count is the one non-final field, so a capture can raise it; an album of 12 becomes 13.
     */
    public void addCaptureCount() {
        count++;
    }

    public String getDisplayName(Context context) {
        // The loader stores "All" as the name of the all album, but the resource string is shown
        // in its place.
        return isAll() ? context.getString(R.string.album_name_all) : displayName;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(coverUri, 0);
        dest.writeString(displayName);
        dest.writeLong(count);
    }

    /**
     * Reads in the write order: id, cover, name, count.
     */
    protected Album(Parcel in) {
        id = in.readString();
        coverUri = in.readParcelable(Uri.class.getClassLoader());
        displayName = in.readString();
        count = in.readLong();
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
