/*
 * Message body for the butler's satisfaction prompt: two ints and a text. persistent() saves them
 * as keys of the parent's JSON object and dePersistent() restores them. Parcelling calls the same
 * pair, so both paths share one format.
 */
package com.quarinex.kidim.msg.model;

/**
 * Butler asks whether the answer helped (manyi = satisfied, bumanyi = not).
 */
public class ChatButtlerEvaluateMsgBody extends ChatMsgBody {
    public int manyi;
    public int bumanyi;
    public String message;

    public ChatButtlerEvaluateMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatButtlerEvaluateMsgBody(android.os.Parcel in) {
        super(in);
        // Order matches writeToParcel: the parent's part first, then this JSON string.
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatButtlerEvaluateMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatButtlerEvaluateMsgBody>() {
        @Override
        public ChatButtlerEvaluateMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatButtlerEvaluateMsgBody(in);
        }
        @Override
        public ChatButtlerEvaluateMsgBody[] newArray(int size) {
            return new ChatButtlerEvaluateMsgBody[size];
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
            json.put("manyi", this.manyi);
            json.put("bumanyi", this.bumanyi);
            // A null message is not stored, since org.json's put drops a key given null.
            json.put("message", this.message);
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
            // optInt gives 0 for a missing or non-numeric key, and optString gives an empty
            // string, so a null message comes back as empty text.
            this.manyi = json.optInt("manyi");
            this.bumanyi = json.optInt("bumanyi");
            this.message = json.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
