package com.quarinex.album2.internal.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quarinex.album2.MimeType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the media grid: a picture or video of the media store, the capture cell, a date
 * line, or a web/local item for preview. addDate is in seconds.
 */
public class MediaItem implements Parcelable {
    public static final long ITEM_ID_CAPTURE = -1;
    public static final long ITEM_ID_DATE_LINE = -2;
    public static final String ITEM_DISPLAY_NAME_CAPTURE = "Capture";
    /** Videos longer than this (ms) cannot be picked. */
    public static final long LONG_VIDEO_DURATION = 30 * 60 * 1000L;
    /** Pictures larger than this (bytes) are compressed before upload. */
    public static final long BIG_IMAGE_SIZE = 5 * 1024 * 1024L;

    public long id;
    public String mimeType;
    public Uri uri;
    public long size;
    public long duration;
    public long addDate;
    public int width;
    public int height;
    /** A file on the device that stands for the item (preview, cover selection). */
    public String localPath;
    /** A web address of the item (preview). */
    public String url;
    /** The video's cover: a local file, then its uploaded address. */
    public String cover;
    public String coverUrl;
    /** The cached local copy of a web picture. */
    public String cachedImageFileUrl;
    /** Where the compressed copy for upload is. */
    public String compressPath;
    /** The date the user gave the item's day group. */
    public String modifyDate;
    private boolean hasUpload;

    public MediaItem() {
    }

    private MediaItem(long id, String mimeType, long size, long duration, long addDate, int width, int height) {
        this.id = id;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.addDate = addDate;
        this.width = width;
        this.height = height;
        Uri contentUri;
        if (isImage()) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideo()) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        this.uri = id >= 0 ? ContentUris.withAppendedId(contentUri, id) : null;
    }

    /** Reads the row the cursor is on (columns of AlbumMediaCollection's query). */
    public static MediaItem valueOf(Cursor cursor) {
        return new MediaItem(
                cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)),
                longOf(cursor, "duration"),
                longOf(cursor, MediaStore.MediaColumns.DATE_ADDED),
                (int) longOf(cursor, MediaStore.MediaColumns.WIDTH),
                (int) longOf(cursor, MediaStore.MediaColumns.HEIGHT));
    }

    private static long longOf(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    /** A web (or local) item to preview: its address, the video cover, and the video length. */
    public static MediaItem buildFromPreview(String url, String cover, long duration, String cachedImageFileUrl) {
        MediaItem item = new MediaItem();
        item.id = ITEM_ID_DATE_LINE - 1;
        item.url = url;
        item.cover = cover;
        item.duration = duration;
        item.cachedImageFileUrl = cachedImageFileUrl;
        item.mimeType = MimeType.isVideoSuffix(MimeType.suffixOf(url)) ? MimeType.MP4.toString() : MimeType.JPEG.toString();
        return item;
    }

    /** The picture chosen as a video's cover. */
    public static MediaItem buildFromCoverSelect(String localPath, int width, int height) {
        MediaItem item = new MediaItem();
        item.id = ITEM_ID_DATE_LINE - 1;
        item.localPath = localPath;
        item.width = width;
        item.height = height;
        item.mimeType = MimeType.JPEG.toString();
        return item;
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    public boolean isDateLine() {
        return id == ITEM_ID_DATE_LINE;
    }

    public boolean isImage() {
        return MimeType.isImage(mimeType);
    }

    public boolean isGif() {
        return MimeType.GIF.toString().equals(mimeType);
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }

    public boolean isWebUrl() {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    public boolean isWebVideo() {
        return isWebUrl() && isVideo();
    }

    public boolean longVideo() {
        return isVideo() && duration > LONG_VIDEO_DURATION;
    }

    public boolean bigImage() {
        return isImage() && size > BIG_IMAGE_SIZE;
    }

    public boolean hasUploaded() {
        return hasUpload;
    }

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    /** The day the item was added, as the key of its date group (yyyy-MM-dd). */
    public String getAddDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(addDate * 1000));
    }

    /** The day the item was added, written out for a date line. */
    public String getDateByChinese() {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(new Date(addDate * 1000));
    }

    public String getLocalImageDisplayPath() {
        return localPath == null ? null : "file://" + localPath;
    }

    public String getCacheImageDisplayPath() {
        return TextUtils.isEmpty(cachedImageFileUrl) ? url : cachedImageFileUrl;
    }

    public String getVideoCoverDisplayPath() {
        return cover;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaItem)) {
            return false;
        }
        MediaItem other = (MediaItem) o;
        return id == other.id && TextUtils.equals(mimeType, other.mimeType)
                && (uri == null ? other.uri == null : uri.equals(other.uri))
                && TextUtils.equals(localPath, other.localPath) && TextUtils.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        int result = Long.valueOf(id).hashCode();
        result = 31 * result + (mimeType == null ? 0 : mimeType.hashCode());
        result = 31 * result + (uri == null ? 0 : uri.hashCode());
        result = 31 * result + (localPath == null ? 0 : localPath.hashCode());
        return 31 * result + (url == null ? 0 : url.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, flags);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeLong(addDate);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(localPath);
        dest.writeString(url);
        dest.writeString(cover);
        dest.writeString(coverUrl);
        dest.writeString(cachedImageFileUrl);
        dest.writeString(compressPath);
        dest.writeString(modifyDate);
        dest.writeInt(hasUpload ? 1 : 0);
    }

    protected MediaItem(Parcel in) {
        id = in.readLong();
        mimeType = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        size = in.readLong();
        duration = in.readLong();
        addDate = in.readLong();
        width = in.readInt();
        height = in.readInt();
        localPath = in.readString();
        url = in.readString();
        cover = in.readString();
        coverUrl = in.readString();
        cachedImageFileUrl = in.readString();
        compressPath = in.readString();
        modifyDate = in.readString();
        hasUpload = in.readInt() == 1;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
