package com.quarinex.kidim.msg.model;

/**
 * System text of a chat (group joined, dissolved ...).
 */
public class KWChatSysTextMsgBody extends ChatMsgBody {
    public String content;
    public String cmd;
    public String icon;
    public String highlightMsg;
    public String otherGroupName;
    /** The group that replaces a dissolved one (cmd dissolutionGroup), and an order's page a notice links to. */
    public String otherGroupBk;
    public String orderDetailUrl;

    public KWChatSysTextMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected KWChatSysTextMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<KWChatSysTextMsgBody> CREATOR = new android.os.Parcelable.Creator<KWChatSysTextMsgBody>() {
        @Override
        public KWChatSysTextMsgBody createFromParcel(android.os.Parcel in) {
            return new KWChatSysTextMsgBody(in);
        }
        @Override
        public KWChatSysTextMsgBody[] newArray(int size) {
            return new KWChatSysTextMsgBody[size];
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
            json.put("cmd", this.cmd);
            json.put("icon", this.icon);
            json.put("highlightMsg", this.highlightMsg);
            json.put("otherGroupName", this.otherGroupName);
            json.put("otherGroupBk", this.otherGroupBk);
            json.put("orderDetailUrl", this.orderDetailUrl);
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
            this.cmd = json.optString("cmd");
            this.icon = json.optString("icon");
            this.highlightMsg = json.optString("highlightMsg");
            this.otherGroupName = json.optString("otherGroupName");
            this.otherGroupBk = json.optString("otherGroupBk");
            this.orderDetailUrl = json.optString("orderDetailUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
