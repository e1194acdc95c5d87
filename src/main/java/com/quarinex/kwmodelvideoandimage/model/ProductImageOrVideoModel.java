/*
 * Holds one image-or-video entry (media and screenshot URLs, an int type, a start time and a name)
 * and carries it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the five fields in the same order, because Parcel reads are positional.
 * CREATOR is what the framework calls to rebuild instances.
 */
package com.quarinex.kwmodelvideoandimage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarinex.component.proguard.IProguardKeeper;

public class ProductImageOrVideoModel implements Parcelable,IProguardKeeper {

    private String screenShotUrl; // 视频截图地址
    private String url; // 视频或图片地址
    private int type;
    private int videoStartTime;
    private String name;

    /**
     * Leaves both strings null and both ints 0; Parcel.writeString accepts null, and readString
     * returns null for it.
     */
    public ProductImageOrVideoModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: screenShotUrl, url, type, videoStartTime,
     * name. Moving a field on only one side shifts every field after it.
     */
    protected ProductImageOrVideoModel(Parcel in) {
        this.screenShotUrl = in.readString();
        this.url = in.readString();
        this.type = in.readInt();
        this.videoStartTime = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<ProductImageOrVideoModel> CREATOR = new Creator<ProductImageOrVideoModel>() {
        @Override
        public ProductImageOrVideoModel createFromParcel(Parcel in) {
            return new ProductImageOrVideoModel(in);
        }

        @Override
        public ProductImageOrVideoModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new ProductImageOrVideoModel[size];
        }
    };

    public String getScreenShotUrl() {
        return screenShotUrl;
    }

    public void setScreenShotUrl(String screenShotUrl) {
        this.screenShotUrl = screenShotUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(int videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.screenShotUrl);
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeInt(this.videoStartTime);
        dest.writeString(this.name);
    }
}
