package com.quarinex.kidim.msg.model;

/**
 * Text telling of a coupon action, in a colour.
 */
public class ChatCouponActionMsgBody extends ChatMsgBody {
    public String message;
    public String color;

    public ChatCouponActionMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatCouponActionMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatCouponActionMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatCouponActionMsgBody>() {
        @Override
        public ChatCouponActionMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatCouponActionMsgBody(in);
        }
        @Override
        public ChatCouponActionMsgBody[] newArray(int size) {
            return new ChatCouponActionMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        return message == null ? "" : message;
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            json.put("message", this.message);
            json.put("color", this.color);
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
            this.color = json.optString("color");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
