/*
 * A system notice body. Its JSON holds noticeType and showContent, and getShowContent returns
 * showContent, or "" when it is null. The content map travels only through the parcel, not through
 * persistent or dePersistent. Stored text that is not JSON is shown as it is.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChatSysMsgBody extends ChatMsgBody {

    public String noticeType;
    public String showContent;
    public Map<String, String> content;

    public ChatSysMsgBody() {
        super();
    }

    public ChatSysMsgBody(Parcel in) {
        super(in);
        noticeType = in.readString();
        showContent = in.readString();
        // A fresh HashMap is filled by readMap, so content is non-null after unparceling.
        content = new HashMap<String, String>();
        in.readMap(content, Map.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChatSysMsgBody> CREATOR = new Parcelable.Creator<ChatSysMsgBody>() {
        @Override
        public ChatSysMsgBody createFromParcel(Parcel in) {
            return new ChatSysMsgBody(in);
        }

        @Override
        public ChatSysMsgBody[] newArray(int size) {
            return new ChatSysMsgBody[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(noticeType);
        dest.writeString(showContent);
        dest.writeMap(content);
    }

    public String getShowContent() {
        return showContent == null ? "" : showContent;
    }

    @Override
    public Object persistent() {
        // The cast holds because the base class returns a new org.json JSONObject.
        JSONObject json = (JSONObject) super.persistent();
        try {
            // org.json drops a key whose value is put as null, so a null noticeType or showContent
            // is left out of the JSON.
            json.put("noticeType", noticeType);
            json.put("showContent", showContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void dePersistent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // Missing keys give "" through optString.
            noticeType = json.optString("noticeType");
            showContent = json.optString("showContent");
        } catch (Exception e) {
            // Content that is not JSON, such as a plain sentence, becomes the text shown.
            showContent = content;
            e.printStackTrace();
        }
    }
}
