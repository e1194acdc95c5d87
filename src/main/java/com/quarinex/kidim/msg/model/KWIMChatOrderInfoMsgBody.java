/*
 * Carries an order card's id, date, price, state text, main image and its title, and one SKU's
 * price and amount, all as strings. Each field is one flat key of the base class's JSON object, so
 * prices and amounts round-trip as text with no number formatting. The preview is a fixed label.
 * Parcel transport reuses the JSON string after the base fields.
 */
package com.quarinex.kidim.msg.model;

/**
 * Order card.
 */
public class KWIMChatOrderInfoMsgBody extends ChatMsgBody {
    public String orderId;
    public String orderDate;
    /**
     * Held as a string, so a value such as 12.50 keeps its trailing zero through storage, which a
     * JSON double would turn into 12.5.
     */
    public String orderPrice;
    public String orderStateString;
    public String mainImg;
    public String mainImgTitle;
    public String skuPrice;
    public String skuAmount;

    public KWIMChatOrderInfoMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected KWIMChatOrderInfoMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<KWIMChatOrderInfoMsgBody> CREATOR = new android.os.Parcelable.Creator<KWIMChatOrderInfoMsgBody>() {
        @Override
        public KWIMChatOrderInfoMsgBody createFromParcel(android.os.Parcel in) {
            return new KWIMChatOrderInfoMsgBody(in);
        }
        @Override
        public KWIMChatOrderInfoMsgBody[] newArray(int size) {
            return new KWIMChatOrderInfoMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // The preview never includes the order id or the price, only this fixed label.
        return "[订单]";
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            // A null field puts no key, since org.json's put removes the mapping for a null value.
            json.put("orderId", this.orderId);
            json.put("orderDate", this.orderDate);
            json.put("orderPrice", this.orderPrice);
            json.put("orderStateString", this.orderStateString);
            json.put("mainImg", this.mainImg);
            json.put("mainImgTitle", this.mainImgTitle);
            json.put("skuPrice", this.skuPrice);
            json.put("skuAmount", this.skuAmount);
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
            // Absent keys read back as "", so an order parcelled with a null orderId comes back
            // with orderId equal to "".
            this.orderId = json.optString("orderId");
            this.orderDate = json.optString("orderDate");
            this.orderPrice = json.optString("orderPrice");
            this.orderStateString = json.optString("orderStateString");
            this.mainImg = json.optString("mainImg");
            this.mainImgTitle = json.optString("mainImgTitle");
            this.skuPrice = json.optString("skuPrice");
            this.skuAmount = json.optString("skuAmount");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
