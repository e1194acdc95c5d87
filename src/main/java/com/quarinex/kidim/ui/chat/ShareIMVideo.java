/*
 * Extends a Photo with a cover picture path, width, height and duration, and carries these four
 * extra values through a Parcel after the Photo's own fields, so the object can be passed between
 * Android components.
 */
package com.quarinex.kidim.ui.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarinex.album.model.Photo;

public class ShareIMVideo extends Photo {

    public String coverPicPath;
    public int width;
    public int height;
    public int duration;

    public ShareIMVideo() {
    }

    public ShareIMVideo(Photo photo) {
        super(photo);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after super(in) has used up
     * the Photo part; changing the order on one side only would give wrong values.
     */
    public ShareIMVideo(Parcel in) {
        super(in);
        this.coverPicPath = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Photo fields go first so the Parcel constructor's super(in) call finds them at the
        // start of the data.
        super.writeToParcel(dest, flags);
        dest.writeString(this.coverPicPath);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.duration);
    }

    /**
     * Android needs this static CREATOR to rebuild a ShareIMVideo, or an array of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<ShareIMVideo> CREATOR = new Parcelable.Creator<ShareIMVideo>() {

        @Override
        public ShareIMVideo createFromParcel(Parcel in) {
            return new ShareIMVideo(in);
        }

        @Override
        public ShareIMVideo[] newArray(int size) {
            return new ShareIMVideo[size];
        }
    };

}
