/*
 * Coupon card body: nine String fields. persistent() saves them as keys of the parent's JSON
 * object and dePersistent() reads them back, the same pair used when the object is parcelled. All
 * values stay text, including amount, the times and isCash, so nothing here parses a number or
 * date and any formatting is left to the reader.
 */
package com.quarinex.kidim.msg.model;

/**
 * Coupon card.
 */
public class ChatCouponNewMsgBody extends ChatMsgBody {
    public String couponName;
    public String amount;
    public String descr;
    public String useCondition;
    public String startTime;
    public String failureTime;
    public String isCash;
    public String source;
    /**
     * Stored and restored like the others; nothing here checks that it is a valid URL.
     */
    public String jumpUrl;

    public ChatCouponNewMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatCouponNewMsgBody(android.os.Parcel in) {
        super(in);
        // Reads this JSON after the parent's data, in the order writeToParcel writes them.
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatCouponNewMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatCouponNewMsgBody>() {
        @Override
        public ChatCouponNewMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatCouponNewMsgBody(in);
        }
        @Override
        public ChatCouponNewMsgBody[] newArray(int size) {
            return new ChatCouponNewMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // A fixed label, the same for every coupon, not built from couponName or amount.
        return "[优惠券]";
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            json.put("couponName", this.couponName);
            json.put("amount", this.amount);
            json.put("descr", this.descr);
            json.put("useCondition", this.useCondition);
            json.put("startTime", this.startTime);
            json.put("failureTime", this.failureTime);
            json.put("isCash", this.isCash);
            json.put("source", this.source);
            // org.json's put drops a field whose value is null, so the stored JSON lists only the
            // fields that were set.
            json.put("jumpUrl", this.jumpUrl);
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
            // Each missing key becomes an empty string, so a coupon stored with a null field reads
            // back with "" there, not null.
            this.couponName = json.optString("couponName");
            this.amount = json.optString("amount");
            this.descr = json.optString("descr");
            this.useCondition = json.optString("useCondition");
            this.startTime = json.optString("startTime");
            this.failureTime = json.optString("failureTime");
            this.isCash = json.optString("isCash");
            this.source = json.optString("source");
            this.jumpUrl = json.optString("jumpUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
