/*
 * Models a logistics card: a title, a tip with a colour, a button with its text, font colour and
 * jump URL, and a list of state entries. persistent writes the strings as flat keys and the state
 * list as a nested JSON array on top of the base class's JSON. dePersistent reverses this. Parcel
 * transport sends that JSON string after the base fields.
 */
package com.quarinex.kidim.msg.model;

import java.util.List;

/**
 * Logistics card: title, steps, tip and a button.
 */
public class ChatlogisticMsgBody extends ChatMsgBody {
    public String title;
    public String tip;
    public String color;
    public String buttonText;
    public String buttonFontColor;
    public String jumpUrl;
    public List<KWMsgLogisticState> stateList;

    public ChatlogisticMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatlogisticMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatlogisticMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatlogisticMsgBody>() {
        @Override
        public ChatlogisticMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatlogisticMsgBody(in);
        }
        @Override
        public ChatlogisticMsgBody[] newArray(int size) {
            return new ChatlogisticMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // Shows a fixed label rather than the title.
        return "[物流]";
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            json.put("title", this.title);
            json.put("tip", this.tip);
            json.put("color", this.color);
            json.put("buttonText", this.buttonText);
            json.put("buttonFontColor", this.buttonFontColor);
            json.put("jumpUrl", this.jumpUrl);
            if (this.stateList != null) {
                // fastjson turns each state entry into JSON by its bean properties, and wrapping
                // that text in a JSONArray nests it as an array; a null list writes no key.
                json.put("stateList", new org.json.JSONArray(com.alibaba.fastjson.JSON.toJSONString(this.stateList)));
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
            // Each string key missing from info becomes "" rather than null.
            this.title = json.optString("title");
            this.tip = json.optString("tip");
            this.color = json.optString("color");
            this.buttonText = json.optString("buttonText");
            this.buttonFontColor = json.optString("buttonFontColor");
            this.jumpUrl = json.optString("jumpUrl");
            // Without a stateList key the list field is left as it is, which is null for an object
            // just built by the Parcel constructor.
            if (json.has("stateList")) {
                // A parse failure here is caught below, after the six string fields have already
                // been assigned.
                this.stateList = com.alibaba.fastjson.JSON.parseArray(json.optString("stateList"), KWMsgLogisticState.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
