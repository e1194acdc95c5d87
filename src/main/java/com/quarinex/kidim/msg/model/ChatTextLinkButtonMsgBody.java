/*
 * Holds a text message plus lists of text attributes and buttons, and stores all three as one JSON
 * object that serves for both storage and Parcel transport. persistent adds this class's keys to
 * the base class's JSON and nests each list as a real JSON array built from fastjson output.
 * dePersistent parses that text back. The Parcel constructor and writeToParcel carry the whole
 * object as that string, placed after the base fields.
 */
package com.quarinex.kidim.msg.model;

import java.util.List;

/**
 * Text with highlighted links and buttons under it.
 */
public class ChatTextLinkButtonMsgBody extends ChatMsgBody {
    public String message;
    public List<KWMsgTextAttr> attrs;
    public List<KWMsgTextButton> buttons;

    public ChatTextLinkButtonMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatTextLinkButtonMsgBody(android.os.Parcel in) {
        super(in);
        // Must follow super(in), because writeToParcel writes the base fields first and this
        // string last, so the reads have to come in that same order.
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatTextLinkButtonMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatTextLinkButtonMsgBody>() {
        @Override
        public ChatTextLinkButtonMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatTextLinkButtonMsgBody(in);
        }
        @Override
        public ChatTextLinkButtonMsgBody[] newArray(int size) {
            return new ChatTextLinkButtonMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // A null message previews as an empty string, so callers of this method do not get null
        // from it.
        return message == null ? "" : message;
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            json.put("message", this.message);
            if (this.attrs != null) {
                // The fastjson string is wrapped in a JSONArray so that attrs nests as an array
                // rather than a quoted string; a null list leaves the key out entirely.
                json.put("attrs", new org.json.JSONArray(com.alibaba.fastjson.JSON.toJSONString(this.attrs)));
            }
            if (this.buttons != null) {
                json.put("buttons", new org.json.JSONArray(com.alibaba.fastjson.JSON.toJSONString(this.buttons)));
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
            // A missing key reads back as "" through optString, and org.json drops a key put with
            // null, so a null message comes back as "" after a round trip.
            this.message = json.optString("message");
            if (json.has("attrs")) {
                // optString returns the nested array's JSON text, which fastjson parses into the
                // element type; when the key is absent, the current list is kept.
                this.attrs = com.alibaba.fastjson.JSON.parseArray(json.optString("attrs"), KWMsgTextAttr.class);
            }
            if (json.has("buttons")) {
                this.buttons = com.alibaba.fastjson.JSON.parseArray(json.optString("buttons"), KWMsgTextButton.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
