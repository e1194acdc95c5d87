/*
 * A system message body with exactly the fields, JSON and parcel layout of ChatSysMsgBody. Its own
 * CREATOR makes unparceling return this class rather than the parent.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatSysActionMsgBody extends ChatSysMsgBody {

    public static final Parcelable.Creator<ChatSysActionMsgBody> CREATOR = new Parcelable.Creator<ChatSysActionMsgBody>() {

        @Override
        public ChatSysActionMsgBody createFromParcel(Parcel in) {
            return new ChatSysActionMsgBody(in);
        }

        @Override
        public ChatSysActionMsgBody[] newArray(int size) {
            return new ChatSysActionMsgBody[size];
        }
    };

    public ChatSysActionMsgBody() {

    }

    public ChatSysActionMsgBody(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
