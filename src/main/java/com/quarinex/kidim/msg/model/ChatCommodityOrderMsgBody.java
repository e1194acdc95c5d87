/*
 * Order message body whose number, icon, time, price and status are all strings. writeToParcel and
 * the Parcel constructor handle the five values in the same order after the base fields.
 * persistent adds them to the base JSON under their own names, which dePersistent reads back. The
 * display text is always [订单].
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ChatCommodityOrderMsgBody extends ChatMsgBody {

    public String number;
    public String icon;
    public String time;
    public String price;
    public String status;

    public ChatCommodityOrderMsgBody() {
        super();
    }

    /**
     * The reads must mirror writeToParcel exactly. Every field is a String, so swapping two reads
     * would not fail; it would quietly move values into the wrong fields.
     */
    public ChatCommodityOrderMsgBody(Parcel in) {
        super(in);
        number = in.readString();
        icon = in.readString();
        time = in.readString();
        price = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(number);
        dest.writeString(icon);
        dest.writeString(time);
        dest.writeString(price);
        dest.writeString(status);
    }

    public static final Parcelable.Creator<ChatCommodityOrderMsgBody> CREATOR = new Parcelable.Creator<ChatCommodityOrderMsgBody>() {

        @Override
        public ChatCommodityOrderMsgBody createFromParcel(Parcel in) {
            return new ChatCommodityOrderMsgBody(in);
        }

        @Override
        public ChatCommodityOrderMsgBody[] newArray(int size) {
            return new ChatCommodityOrderMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        return "[订单]";
    }

    @Override
    public Object persistent() {
        // A null field is left out by put, so after a round trip it becomes "".
        JSONObject json = (JSONObject) super.persistent();
        try {
            json.put("number", this.number);
            json.put("icon", this.icon);
            json.put("time", this.time);
            json.put("price", this.price);
            json.put("status", this.status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void dePersistent(String info) {
        try {
            // If info is not valid JSON, the constructor throws, the trace is printed and the old
            // values stay. A missing key becomes an empty string.
            JSONObject jsonObject = new JSONObject(info);
            this.number = jsonObject.optString("number");
            this.icon = jsonObject.optString("icon");
            this.time = jsonObject.optString("time");
            this.price = jsonObject.optString("price");
            this.status = jsonObject.optString("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
