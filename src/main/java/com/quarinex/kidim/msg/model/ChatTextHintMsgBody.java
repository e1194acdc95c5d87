/*
 * A system-message body with no fields of its own: parceling and CREATOR only pass the state of
 * ChatSysMsgBody through, so its class alone marks the message kind.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatTextHintMsgBody extends ChatSysMsgBody {

    public ChatTextHintMsgBody() {
    }

    public ChatTextHintMsgBody(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing beyond the parent is written, so the Parcel constructor reads nothing extra.
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<ChatTextHintMsgBody> CREATOR = new Parcelable.Creator<ChatTextHintMsgBody>() {

        @Override
        public ChatTextHintMsgBody createFromParcel(Parcel in) {
            return new ChatTextHintMsgBody(in);
        }

        @Override
        public ChatTextHintMsgBody[] newArray(int size) {
            return new ChatTextHintMsgBody[size];
        }
    };
}
