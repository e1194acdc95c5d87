/*
 * Link message body with six string fields: icon, link, title, content, fName and fIcon. Parcels
 * carry them in declaration order after the base fields. persistent stores each under its own name
 * in the base JSON, and dePersistent restores all six from those keys. The display text is fixed
 * at [链接], whatever the title or content.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 链接 , 除商品以外的
 */
public class ChatLinkMsgBody extends ChatMsgBody {

    public String icon;
    public String link;
    public String title;
    public String content;
    public String fName;
    public String fIcon;

    public ChatLinkMsgBody() {
        super();
    }

    /**
     * The six reads must stay in the order writeToParcel uses. Every field is a String, so a
     * mismatch would not fail; it would put values into the wrong fields.
     */
    public ChatLinkMsgBody(Parcel in) {
        super(in);
        icon = in.readString();
        link = in.readString();
        title = in.readString();
        content = in.readString();
        fName = in.readString();
        fIcon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(icon);
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(fName);
        dest.writeString(fIcon);
    }

    public static final Parcelable.Creator<ChatLinkMsgBody> CREATOR = new Parcelable.Creator<ChatLinkMsgBody>() {

        @Override
        public ChatLinkMsgBody createFromParcel(Parcel in) {
            return new ChatLinkMsgBody(in);
        }

        @Override
        public ChatLinkMsgBody[] newArray(int size) {
            return new ChatLinkMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        return "[链接]";
    }

    @Override
    public Object persistent() {
        // Null fields are left out of the JSON, so dePersistent later treats them as missing.
        JSONObject json = (JSONObject) super.persistent();
        try {
            json.put("icon", this.icon);
            json.put("link", this.link);
            json.put("title", this.title);
            json.put("content", this.content);
            json.put("fName", this.fName);
            json.put("fIcon", this.fIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void dePersistent(String info) {
        try {
            // Each missing key becomes an empty string, so a body restored from partial JSON has
            // "" where the original had null.
            JSONObject jsonObject = new JSONObject(info);
            this.icon = jsonObject.optString("icon");
            this.link = jsonObject.optString("link");
            this.title = jsonObject.optString("title");
            this.content = jsonObject.optString("content");
            this.fName = jsonObject.optString("fName");
            this.fIcon = jsonObject.optString("fIcon");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
