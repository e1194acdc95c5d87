/*
 * Carries four values, entityid, channelid, provideId and fromEntityId, between Android components
 * through a Parcel. writeToParcel writes them in a fixed order, and the protected constructor
 * reads them back in that same order. CREATOR calls that constructor when the platform rebuilds
 * the object.
 */
package com.example.kwmodulesearch.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectSpecificationModel implements Parcelable {
    private String entityid;//商品sku
    private String channelid;
    private int provideId;//供应商id
    private String fromEntityId;

    public SelectSpecificationModel() {}

    /**
     * Reads must follow writeToParcel's order exactly: string, string, int, string. A new field
     * must be added at the same position in both methods, or later values are read from the wrong
     * slots.
     */
    protected SelectSpecificationModel(Parcel in) {
        this.entityid = in.readString();
        this.channelid = in.readString();
        this.provideId = in.readInt();
        this.fromEntityId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.entityid);
        dest.writeString(this.channelid);
        dest.writeInt(this.provideId);
        dest.writeString(this.fromEntityId);
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<SelectSpecificationModel> CREATOR = new Creator<SelectSpecificationModel>() {
        @Override
        public SelectSpecificationModel createFromParcel(Parcel source) {
            return new SelectSpecificationModel(source);
        }

        @Override
        public SelectSpecificationModel[] newArray(int size) {
            // This returns an array of nulls of the requested size.
            return new SelectSpecificationModel[size];
        }
    };

    public String getEntityid() {
        return entityid;
    }

    public void setEntityid(String entityid) {
        this.entityid = entityid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public int getProvideId() {
        return provideId;
    }

    public void setProvideId(int provideId) {
        this.provideId = provideId;
    }

    public String getFromEntityId() {
        return fromEntityId;
    }

    public void setFromEntityId(String fromEntityId) {
        this.fromEntityId = fromEntityId;
    }
}
