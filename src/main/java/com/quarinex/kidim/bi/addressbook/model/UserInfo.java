/*
 * Holds one followed user as shown in the address book, including three sort keys that
 * PinyinUserInfoComparator fills in and the adapter reads to build letter sections. It can be
 * passed through a Parcel. writeToParcel and the Parcel constructor must write and read the fields
 * in the same order, or values land in the wrong fields.
 */
package com.quarinex.kidim.bi.addressbook.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    public String uid;
    public String nickname, userTypeName;
    public String photo;
    public int userType;
    /**
     * One letter, "#", or "" when the user has no nickname; the adapter groups rows by this value.
     */
    public String firstChar;
    /**
     * Full spelled-out key used to order users within and across groups.
     */
    public String userNameCharacter;

    /**
     * Group key produced by the parser, or the nickname when parsing yields nothing.
     */
    public String firstCharGroup;

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFirstCharGroup(String firstCharGroup) {
        this.firstCharGroup = firstCharGroup;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public void setUserNameCharacter(String userNameCharacter) {
        this.userNameCharacter = userNameCharacter;
    }

    public UserInfo() {

    }

    /**
     * The field order here must match the Parcel constructor exactly, including where the int
     * userType sits among the strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.userTypeName);
        dest.writeString(this.photo);
        dest.writeInt(this.userType);
        dest.writeString(this.firstChar);
        dest.writeString(this.userNameCharacter);
        dest.writeString(this.firstCharGroup);
    }

    protected UserInfo(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.userTypeName = in.readString();
        this.photo = in.readString();
        this.userType = in.readInt();
        this.firstChar = in.readString();
        this.userNameCharacter = in.readString();
        this.firstCharGroup = in.readString();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
