/*
 * A system-message body whose display text is a format pattern filled with one extra value,
 * eventContent. That value travels after the parent's fields in a Parcel and under its own key in
 * the JSON that persistent builds. dePersistent reads it back and restores noticeType and
 * showContent itself.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ChatTextHintEventMsgBody extends ChatSysMsgBody {

    /**
     * Argument for the pattern in showContent; when it is null, getShowContent skips formatting.
     */
    public String eventContent;

    public ChatTextHintEventMsgBody() {
    }

    public ChatTextHintEventMsgBody(Parcel in) {
        super(in);
        // Read after super(in) because writeToParcel writes the parent's fields first; changing
        // either order misaligns every later read.
        eventContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(eventContent);
    }

    public static final Parcelable.Creator<ChatTextHintEventMsgBody> CREATOR = new Parcelable.Creator<ChatTextHintEventMsgBody>() {

        @Override
        public ChatTextHintEventMsgBody createFromParcel(Parcel in) {
            return new ChatTextHintEventMsgBody(in);
        }

        @Override
        public ChatTextHintEventMsgBody[] newArray(int size) {
            return new ChatTextHintEventMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // With showContent "%s joined" and eventContent "Tom", returns "Tom joined". With
        // eventContent null, it returns the pattern unchanged, and with showContent null, an empty
        // string.
        return showContent != null && eventContent != null ? String.format(showContent, eventContent) : showContent == null ? "" : showContent;
    }

    @Override
    public Object persistent() {
        JSONObject json = (JSONObject) super.persistent();
        try {
            // org.json drops a key whose value is null, so a null eventContent comes back from
            // dePersistent as an empty string through optString.
            json.put("eventContent", eventContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void dePersistent(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            noticeType = jsonObject.optString("noticeType");
            showContent = jsonObject.optString("showContent");
            eventContent = jsonObject.optString("eventContent");
        } catch (Exception e) {
            // Text that is not JSON is kept whole as showContent; noticeType and eventContent keep
            // whatever they held before.
            showContent = info;
            e.printStackTrace();
        }
    }
}
