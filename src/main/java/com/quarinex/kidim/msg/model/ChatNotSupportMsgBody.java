/*
 * A message body for a content type this build cannot render. getShowContent always returns a
 * fixed text meaning "this version does not support this message type", and fromMsgType keeps the
 * original type. fromMsgType is carried only through the parcel and the setter, because the JSON
 * persistence inherited from ChatMsgBody is left as it is.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatNotSupportMsgBody extends ChatMsgBody {

    /** The content type of the message this version could not show. */
    private String fromMsgType;

    public ChatNotSupportMsgBody() {
        super();
    }

    /**
     * Reads fromMsgType after the base class has read save2DB, matching the order writeToParcel
     * writes them in.
     */
    public ChatNotSupportMsgBody(Parcel in) {
        super(in);
        fromMsgType = in.readString();
    }

    public static final Parcelable.Creator<ChatNotSupportMsgBody> CREATOR = new Parcelable.Creator<ChatNotSupportMsgBody>() {

        @Override
        public ChatNotSupportMsgBody createFromParcel(Parcel in) {
            return new ChatNotSupportMsgBody(in);
        }

        @Override
        public ChatNotSupportMsgBody[] newArray(int size) {
            return new ChatNotSupportMsgBody[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(fromMsgType);
    }

    @Override
    public String getShowContent() {
        return "[此版本不支持此消息类型]";
    }

    public String getFromMsgType() {
        return fromMsgType;
    }

    public void setFromMsgType(String fromMsgType) {
        this.fromMsgType = fromMsgType;
    }
}
