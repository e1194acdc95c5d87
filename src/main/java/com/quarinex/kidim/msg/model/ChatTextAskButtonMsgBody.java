/*
 * Text message body with two strings and two lists: attrs of KWMsgTextAttr and buttons of
 * KWMsgTextButton. persistent() adds them to the parent's JSON object, turning each list into a
 * JSON array through fastjson, and dePersistent() reverses this. Parcelling sends the same JSON
 * text.
 */
package com.quarinex.kidim.msg.model;

import java.util.List;

/**
 * Text with highlighted ask links.
 */
public class ChatTextAskButtonMsgBody extends ChatMsgBody {
    public String message;
    public String content;
    public List<KWMsgTextAttr> attrs;
    /**
     * Either list may be null. A null list is not stored, and when reading, a missing key leaves
     * the field unchanged.
     */
    public List<KWMsgTextButton> buttons;

    public ChatTextAskButtonMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatTextAskButtonMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatTextAskButtonMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatTextAskButtonMsgBody>() {
        @Override
        public ChatTextAskButtonMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatTextAskButtonMsgBody(in);
        }
        @Override
        public ChatTextAskButtonMsgBody[] newArray(int size) {
            return new ChatTextAskButtonMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // Shows message, not content; null becomes an empty string.
        return message == null ? "" : message;
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            json.put("message", this.message);
            json.put("content", this.content);
            if (this.buttons != null) {
                // fastjson writes the list as text and org.json reparses it, so the array nests as
                // JSON rather than as a quoted string.
                json.put("buttons", new org.json.JSONArray(com.alibaba.fastjson.JSON.toJSONString(this.buttons)));
            }
            if (this.attrs != null) {
                json.put("attrs", new org.json.JSONArray(com.alibaba.fastjson.JSON.toJSONString(this.attrs)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Malformed info leaves the fields unchanged. */
    @Override
    public void dePersistent(String info) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(info);
            this.message = json.optString("message");
            this.content = json.optString("content");
            // Lists are read only when their key exists, unlike the two strings, which become
            // empty text when missing.
            if (json.has("buttons")) {
                // optString returns the array's JSON text, which fastjson maps back to button
                // objects.
                this.buttons = com.alibaba.fastjson.JSON.parseArray(json.optString("buttons"), KWMsgTextButton.class);
            }
            if (json.has("attrs")) {
                this.attrs = com.alibaba.fastjson.JSON.parseArray(json.optString("attrs"), KWMsgTextAttr.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
