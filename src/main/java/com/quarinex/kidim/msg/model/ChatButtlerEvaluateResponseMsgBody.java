package com.quarinex.kidim.msg.model;

/**
 * The user's answer to a butler evaluation.
 */
public class ChatButtlerEvaluateResponseMsgBody extends ChatMsgBody {
    public int manyi;
    public int bumanyi;

    public ChatButtlerEvaluateResponseMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatButtlerEvaluateResponseMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatButtlerEvaluateResponseMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatButtlerEvaluateResponseMsgBody>() {
        @Override
        public ChatButtlerEvaluateResponseMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatButtlerEvaluateResponseMsgBody(in);
        }
        @Override
        public ChatButtlerEvaluateResponseMsgBody[] newArray(int size) {
            return new ChatButtlerEvaluateResponseMsgBody[size];
        }
    };

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            json.put("manyi", this.manyi);
            json.put("bumanyi", this.bumanyi);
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
            this.manyi = json.optInt("manyi");
            this.bumanyi = json.optInt("bumanyi");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
