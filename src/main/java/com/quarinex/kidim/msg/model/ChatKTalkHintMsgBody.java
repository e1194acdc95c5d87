package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adds no fields or behaviour over ChatTextMsgBody; the separate class gives it its own parcel
 * CREATOR type.
 */
public class ChatKTalkHintMsgBody extends ChatTextMsgBody {

    public ChatKTalkHintMsgBody() {
        super();
    }

    public ChatKTalkHintMsgBody(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<ChatKTalkHintMsgBody> CREATOR = new Parcelable.Creator<ChatKTalkHintMsgBody>() {

        @Override
        public ChatKTalkHintMsgBody createFromParcel(Parcel in) {
            return new ChatKTalkHintMsgBody(in);
        }

        @Override
        public ChatKTalkHintMsgBody[] newArray(int size) {
            return new ChatKTalkHintMsgBody[size];
        }
    };
}
