/*
 * Represents a store card with a code, name, photo and address, each saved as a string key of the
 * base class's JSON object and read back by the same keys. The preview is a fixed label. Parcel
 * transport writes the base fields and then this JSON string, and reading mirrors that order.
 */
package com.quarinex.kidim.msg.model;

/**
 * Store card.
 */
public class KWIMChatStoreInfoMsgBody extends ChatMsgBody {
    public String storeCode;
    public String storeName;
    public String storePhoto;
    public String address;

    public KWIMChatStoreInfoMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected KWIMChatStoreInfoMsgBody(android.os.Parcel in) {
        super(in);
        // Must follow super(in), matching writeToParcel's order of base fields first and then this
        // string.
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<KWIMChatStoreInfoMsgBody> CREATOR = new android.os.Parcelable.Creator<KWIMChatStoreInfoMsgBody>() {
        @Override
        public KWIMChatStoreInfoMsgBody createFromParcel(android.os.Parcel in) {
            return new KWIMChatStoreInfoMsgBody(in);
        }
        @Override
        public KWIMChatStoreInfoMsgBody[] newArray(int size) {
            return new KWIMChatStoreInfoMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // Shows a fixed label even when storeName is set.
        return "[门店]";
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            // Null fields are left out of the JSON, since org.json drops a key that is put with
            // null.
            json.put("storeCode", this.storeCode);
            json.put("storeName", this.storeName);
            json.put("storePhoto", this.storePhoto);
            json.put("address", this.address);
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
            // Every missing key becomes "", so after a round trip none of the four fields is null.
            this.storeCode = json.optString("storeCode");
            this.storeName = json.optString("storeName");
            this.storePhoto = json.optString("storePhoto");
            this.address = json.optString("address");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
