/*
 * Extends the chat message with the fields of one mass send: its name and id, app code, recipient
 * ids and names, and recipient count. The mass-send id doubles as the message packet id, and the
 * receive and attachment statuses are fixed values. The extra fields travel through Parcel after
 * the ChatMsg fields, written and read in the same order.
 */
package com.quarinex.kidim.bi.massend.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarinex.kidim.msg.model.ChatMsg;

public class KWMassChatMsg extends ChatMsg {
    private String groupSendName;
    private String groupSendId;
    private String appCode;
    private String toUserIds;
    private String toUserNames;
    private int contactNum;

    /**
     * Messages are identified by groupSendId, so this returns null until setGroupSendId is called.
     */
    @Override
    public String getMsgPacketId() {
        return groupSendId;
    }

    public int getContactNum() {
        return contactNum;
    }

    public void setContactNum(int contactNum) {
        this.contactNum = contactNum;
    }

    public String getToUserIds() {
        return toUserIds;
    }

    public void setToUserIds(String toUserIds) {
        this.toUserIds = toUserIds;
    }

    public String getToUserNames() {
        return toUserNames;
    }

    public void setToUserNames(String toUserNames) {
        this.toUserNames = toUserNames;
    }

    public String getGroupSendName() {
        return groupSendName;
    }

    public void setGroupSendName(String groupSendName) {
        this.groupSendName = groupSendName;
    }

    public String getGroupSendId() {
        return groupSendId;
    }

    public void setGroupSendId(String groupSendId) {
        this.groupSendId = groupSendId;
    }

    @Override
    public String getAppCode() {
        return appCode;
    }

    @Override
    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /**
     * Must stay in step with the Parcel constructor. A field added, removed or reordered here has
     * to change there too, or later reads shift onto the wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.contactNum);
        dest.writeString(this.toUserIds);
        dest.writeString(this.toUserNames);
        dest.writeString(this.groupSendName);
        dest.writeString(this.groupSendId);
        dest.writeString(this.appCode);
    }

    public KWMassChatMsg() {
    }

    protected KWMassChatMsg(Parcel in) {
        super(in);
        this.contactNum = in.readInt();
        this.toUserIds = in.readString();
        this.toUserNames = in.readString();
        this.groupSendName = in.readString();
        this.groupSendId = in.readString();
        this.appCode = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor, so unparceling yields a KWMassChatMsg
     * with its extra fields instead of a plain ChatMsg.
     */
    public static final Parcelable.Creator<KWMassChatMsg> CREATOR = new Parcelable.Creator<KWMassChatMsg>() {
        @Override
        public KWMassChatMsg createFromParcel(Parcel source) {
            return new KWMassChatMsg(source);
        }

        @Override
        public KWMassChatMsg[] newArray(int size) {
            return new KWMassChatMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns a constant whatever the fields hold, so no setter changes it.
     */
    @Override
    public int getMsgReceivedStatus() {
        return 2;
    }

    /**
     * Also a constant, independent of the message's state.
     */
    @Override
    public int getAttachmentStatus() {
        return 3;
    }
}
