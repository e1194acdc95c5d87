/*
 * Holds one media item (image, video or audio) from the device and passes it between components as
 * a Parcelable. The item is located either by a MediaStore id plus type or by a file path.
 * getMediaUri turns whichever is present into a Uri and caches the MediaStore form. Two items
 * count as equal when their media Uris or their file paths match.
 */
package com.quarinex.album.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 图片信息
 */
public class Photo implements Parcelable {

    /**
     * Values for type. getMediaUri uses them to pick the MediaStore table, and any other value
     * yields no Uri from the id.
     */
    public static final int PHOTO = 0, VIDEO = 1, AUDIO = 2;

    /**
     * MediaStore row id as a string, used to build a Uri only when both mediaUri and imagePath are
     * absent.
     */
    public String id;
    public String imagePath;
    public String rawPath;
    /** The cut range of an edited video, in milliseconds. */
    public long cropStartTime, cropEndTime;
    public Uri mediaUri;
    public long addedDate, duration;
    public int type = PHOTO;
    public double latitude, longitude;

    public Photo() {
    }

    public Photo(String id, String imagePath, Uri mediaUri, int type) {
        this.id = id;
        this.imagePath = imagePath;
        this.type = type;
        this.mediaUri = mediaUri;
    }

    public Photo(Photo photo) {
        id = photo.id;
        imagePath = photo.imagePath;
        mediaUri = photo.mediaUri;
        addedDate = photo.addedDate;
        duration = photo.duration;
        type = photo.type;
        latitude = photo.latitude;
        longitude = photo.longitude;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one place without the other shifts every later value.
     */
    public Photo(Parcel in) {
        this.id = in.readString();
        this.imagePath = in.readString();
        this.duration = in.readLong();
        this.addedDate = in.readLong();
        this.type = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.mediaUri = in.readParcelable(Uri.class.getClassLoader());
        this.rawPath = in.readString();
        this.cropStartTime = in.readLong();
        this.cropEndTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imagePath);
        dest.writeLong(this.duration);
        dest.writeLong(this.addedDate);
        dest.writeInt(this.type);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeParcelable(this.mediaUri, flags);
        dest.writeString(this.rawPath);
        dest.writeLong(this.cropStartTime);
        dest.writeLong(this.cropEndTime);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public Uri getMediaUri() {
        Uri uri = null;
        if (mediaUri != null) {
            uri = mediaUri;
        } else if (!TextUtils.isEmpty(imagePath)) {
            uri = Uri.parse("file://" + imagePath);
        } else if (!TextUtils.isEmpty(id)) {
            if (type == VIDEO) {
                mediaUri = uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            } else if (type == PHOTO) {
                mediaUri = uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            } else if (type == AUDIO) {
                mediaUri = uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            }
        }

        return uri;
    }

    public void setMediaUri(Uri mediaUri) {
        this.mediaUri = mediaUri;
    }

    public boolean isVideo() {
        return type == VIDEO;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Photo photo = (Photo) o;
        // Equal when both have the same non-null media Uri or the same non-null path; two items
        // with both fields null are equal only by identity.
        return (mediaUri != null && mediaUri.equals(photo.mediaUri))
                || (imagePath != null && imagePath.equals(photo.imagePath));
    }

    @Override
    public int hashCode() {
        return imagePath == null ? 0 : imagePath.hashCode();
    }
}
