/*
 * Parcelable pair of a reminder description and a reminder link, carried as the remindDes of the
 * share-earn data. writeToParcel and the Parcel constructor must keep the same field order,
 * description first and then link. CREATOR rebuilds instances through that constructor and sizes
 * arrays for the framework.
 */
package com.quarinex.kwmoduleopenness.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarinex.component.proguard.IProguardKeeper;

public class OpennessShareEarnReminDes implements Parcelable, IProguardKeeper {


    public String getRemindLink() {
        return remindLink;
    }

    public void setRemindLink(String remindLink) {
        this.remindLink = remindLink;
    }

    private String remindLink;

    public String getRemindDes() {
        return remindDes;
    }

    public void setRemindDes(String remindDes) {
        this.remindDes = remindDes;
    }

    private String remindDes;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads remindDes before remindLink, so this order must match it;
        // swapping either side would exchange the two strings.
        dest.writeString(this.remindDes);
        dest.writeString(this.remindLink);
    }

    public OpennessShareEarnReminDes() {
    }

    protected OpennessShareEarnReminDes(Parcel in) {
        this.remindDes = in.readString();
        this.remindLink = in.readString();
    }

    public static final Parcelable.Creator<OpennessShareEarnReminDes> CREATOR = new Parcelable.Creator<OpennessShareEarnReminDes>() {
        @Override
        public OpennessShareEarnReminDes createFromParcel(Parcel source) {
            return new OpennessShareEarnReminDes(source);
        }

        @Override
        public OpennessShareEarnReminDes[] newArray(int size) {
            return new OpennessShareEarnReminDes[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}
