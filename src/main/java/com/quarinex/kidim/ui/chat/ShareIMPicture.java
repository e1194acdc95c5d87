/*
 * Describes a Photo with an upload path and pixel size that can be passed through a Parcel. The
 * extra fields are written after the Photo fields and read back in the same order: uploadPath,
 * width, height.
 */
package com.quarinex.kidim.ui.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarinex.album.model.Photo;

public class ShareIMPicture extends Photo {
    public String uploadPath;
    public int    width;
    public int    height;

    public ShareIMPicture() {
    }

    public ShareIMPicture(Photo imMedia) {
        // Copies only the Photo part, so uploadPath stays null and width and height stay 0.
        super(imMedia);
    }

    public ShareIMPicture(Parcel source) {
        super(source);
        uploadPath = source.readString();
        width = source.readInt();
        height = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(uploadPath);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Parcelable requires this creator to rebuild the object, and arrays of it, from a Parcel.
     */
    public static final Parcelable.Creator<ShareIMPicture> CREATOR = new Parcelable.Creator<ShareIMPicture>() {
        @Override
        public ShareIMPicture createFromParcel(Parcel source) {
            return new ShareIMPicture(source);
        }

        @Override
        public ShareIMPicture[] newArray(int size) {
            return new ShareIMPicture[size];
        }
    };
}
