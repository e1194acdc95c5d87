package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Text message body carrying the content plus font and color settings.
 */
public class ChatTextMsgBody extends ChatMsgBody {

    public String font;
    public String color;
    public String content;

    public ChatTextMsgBody() {
    }

    /**
     * Field read order font, color, content must match writeToParcel exactly.
     */
    public ChatTextMsgBody(Parcel in) {
        super(in);
        font = in.readString();
        color = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(font);
        dest.writeString(color);
        dest.writeString(content);
    }

    public static final Parcelable.Creator<ChatTextMsgBody> CREATOR = new Parcelable.Creator<ChatTextMsgBody>() {

        @Override
        public ChatTextMsgBody createFromParcel(Parcel in) {
            return new ChatTextMsgBody(in);
        }

        @Override
        public ChatTextMsgBody[] newArray(int size) {
            return new ChatTextMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // Never returns null, so callers can show the result directly.
        return content == null ? "" : content;
    }

    @Override
    public Object persistent() {
        JSONObject json = (JSONObject) super.persistent();
        try {
            // The content is stored under the key "message", not "content"; dePersistent reads the
            // same key.
            json.put("message", content);
            json.put("font", font);
            json.put("color", color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void dePersistent(String info) {
        try {
            // Missing keys become "" through optString rather than null.
            JSONObject jsonObject = new JSONObject(info);
            content = jsonObject.optString("message");
            font = jsonObject.optString("font");
            color = jsonObject.optString("color");
        } catch (Exception e) {
            // A string that is not JSON is treated as the text itself, so plain stored text still
            // shows.
            content = info;
            e.printStackTrace();
        }
    }
}
