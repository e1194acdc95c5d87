package com.quarinex.kidim.msg.model;

/**
 * Quick question the user can tap.
 */
public class ChatQuickAskMsgBody extends ChatMsgBody {
    public String content;

    public ChatQuickAskMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatQuickAskMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatQuickAskMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatQuickAskMsgBody>() {
        @Override
        public ChatQuickAskMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatQuickAskMsgBody(in);
        }
        @Override
        public ChatQuickAskMsgBody[] newArray(int size) {
            return new ChatQuickAskMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        return content == null ? "" : content;
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            json.put("content", this.content);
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
            this.content = json.optString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
