/*
 * Adds a title to the text body. The title is parcelled after all of the parent's fields and put
 * into the parent's JSON under "title". dePersistent lets the parent restore its text first, then
 * reads the title from the same string.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service hint: the text of ChatTextMsgBody plus an optional title; the separate class gives it
 * its own parcel CREATOR type.
 */
public class ChatKTalkHintMsgBody extends ChatTextMsgBody {

    public String title;

    public ChatKTalkHintMsgBody() {
        super();
    }

    public ChatKTalkHintMsgBody(Parcel in) {
        super(in);
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The title is written last, so the Parcel constructor can read it once super(in) has
        // consumed the parent's fields.
        dest.writeString(title);
    }

    @Override
    public Object persistent() {
        // The title is added alongside the parent's JSON keys; no parent key is removed.
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            json.put("title", title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void dePersistent(String info) {
        super.dePersistent(info);
        try {
            // The null fallback keeps title null rather than "" when the key is missing. When info
            // is not JSON, title keeps its previous value.
            title = new org.json.JSONObject(info).optString("title", null);
        } catch (Exception e) {
            // plain text: no title
        }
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
