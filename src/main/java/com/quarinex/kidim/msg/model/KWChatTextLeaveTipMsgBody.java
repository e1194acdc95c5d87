package com.quarinex.kidim.msg.model;

/**
 * Tip shown when the service left; event is the clickable word.
 */
public class KWChatTextLeaveTipMsgBody extends ChatMsgBody {
    public String message;
    public String event;

    public KWChatTextLeaveTipMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected KWChatTextLeaveTipMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<KWChatTextLeaveTipMsgBody> CREATOR = new android.os.Parcelable.Creator<KWChatTextLeaveTipMsgBody>() {
        @Override
        public KWChatTextLeaveTipMsgBody createFromParcel(android.os.Parcel in) {
            return new KWChatTextLeaveTipMsgBody(in);
        }
        @Override
        public KWChatTextLeaveTipMsgBody[] newArray(int size) {
            return new KWChatTextLeaveTipMsgBody[size];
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
            json.put("event", this.event);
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
            this.event = json.optString("event");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
