/*
 * Commodity message body holding an id, icon, title and price, all as strings. Parcels carry these
 * fields after the base fields. persistent adds them to the base JSON under the same names, and
 * dePersistent reads those names back. The display text is always [商品].
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 商品消息
 */
public class ChatCommodityMsgBody extends ChatMsgBody {

    public String id;
    public String icon;
    public String title;
    public String price;

    public ChatCommodityMsgBody() {
        super();
    }

    /**
     * The reads must match writeToParcel: base fields, then id, icon, title and price. The
     * commodity box subclass uses this same layout.
     */
    public ChatCommodityMsgBody(Parcel in) {
        super(in);
        id = in.readString();
        icon = in.readString();
        title = in.readString();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(price);
    }

    public static final Parcelable.Creator<ChatCommodityMsgBody> CREATOR = new Parcelable.Creator<ChatCommodityMsgBody>() {

        @Override
        public ChatCommodityMsgBody createFromParcel(Parcel in) {
            return new ChatCommodityMsgBody(in);
        }

        @Override
        public ChatCommodityMsgBody[] newArray(int size) {
            return new ChatCommodityMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        return "[商品]";
    }

    @Override
    public Object persistent() {
        // JSONObject.put with a null value leaves the key out, so a null field comes back as ""
        // after dePersistent.
        JSONObject json = (JSONObject) super.persistent();
        try {
            json.put("id", this.id);
            json.put("icon", this.icon);
            json.put("title", this.title);
            json.put("price", this.price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void dePersistent(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            // A missing key becomes an empty string. If info is not JSON, the constructor throws
            // first and all four fields stay unchanged.
            this.id = jsonObject.optString("id");
            this.icon = jsonObject.optString("icon");
            this.title = jsonObject.optString("title");
            this.price = jsonObject.optString("price");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
