/*
 * Holds one text string, msgContent, stored under the same key in the base class's JSON object and
 * shown unchanged as the preview. Parcel transport writes the base fields and then that JSON
 * string, and the Parcel constructor reads them back in the same order.
 */
package com.quarinex.kidim.msg.model;

/**
 * Plain text without emoji parsing.
 */
public class KWIMChatPureTextMsgBody extends ChatMsgBody {
    public String msgContent;

    public KWIMChatPureTextMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected KWIMChatPureTextMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<KWIMChatPureTextMsgBody> CREATOR = new android.os.Parcelable.Creator<KWIMChatPureTextMsgBody>() {
        @Override
        public KWIMChatPureTextMsgBody createFromParcel(android.os.Parcel in) {
            return new KWIMChatPureTextMsgBody(in);
        }
        @Override
        public KWIMChatPureTextMsgBody[] newArray(int size) {
            return new KWIMChatPureTextMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // Null content previews as an empty string rather than null.
        return msgContent == null ? "" : msgContent;
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            // A null msgContent removes the key rather than storing a JSON null.
            json.put("msgContent", this.msgContent);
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
            // If info is not valid JSON, the JSONObject constructor throws, the catch prints the
            // error, and msgContent keeps its previous value.
            this.msgContent = json.optString("msgContent");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
