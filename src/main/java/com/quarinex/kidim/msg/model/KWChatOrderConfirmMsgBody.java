/*
 * Wraps a single NoticeMsgBody10 as an order-confirmation chat message. persistent converts it
 * with fastjson and nests it as a JSON object under its own key in the base class's JSON;
 * dePersistent converts that nested object back. The preview is a fixed label, and Parcel
 * transport sends the JSON string after the base fields.
 */
package com.quarinex.kidim.msg.model;

import com.quarinex.kidim.msg.notice.NoticeMsgBody10;

/**
 * Order to confirm, carried as a notice body 10.
 */
public class KWChatOrderConfirmMsgBody extends ChatMsgBody {
    public NoticeMsgBody10 noticeMsgBody10;

    public KWChatOrderConfirmMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected KWChatOrderConfirmMsgBody(android.os.Parcel in) {
        super(in);
        // Reading after super(in) mirrors writeToParcel, which writes the base fields before this
        // string.
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<KWChatOrderConfirmMsgBody> CREATOR = new android.os.Parcelable.Creator<KWChatOrderConfirmMsgBody>() {
        @Override
        public KWChatOrderConfirmMsgBody createFromParcel(android.os.Parcel in) {
            return new KWChatOrderConfirmMsgBody(in);
        }
        @Override
        public KWChatOrderConfirmMsgBody[] newArray(int size) {
            return new KWChatOrderConfirmMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        return "[订单]";
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            if (this.noticeMsgBody10 != null) {
                // Going through a string and a new JSONObject nests the notice as an object rather
                // than a quoted string; a null notice writes no key.
                json.put("noticeMsgBody10", new org.json.JSONObject(com.alibaba.fastjson.JSON.toJSONString(this.noticeMsgBody10)));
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
            if (json.has("noticeMsgBody10")) {
                // optString on a nested object yields its JSON text, which fastjson maps onto
                // NoticeMsgBody10; without the key the field is kept as it is, so it stays null
                // after the Parcel constructor.
                this.noticeMsgBody10 = com.alibaba.fastjson.JSON.parseObject(json.optString("noticeMsgBody10"), NoticeMsgBody10.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
