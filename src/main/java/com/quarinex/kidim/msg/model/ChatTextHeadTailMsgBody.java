/*
 * All seven fields are Strings. persistent() saves them as keys of the parent's JSON object and
 * dePersistent() restores them. Parcelling reuses the same pair, so these JSON keys are the one
 * format for both storing and passing the object. The colours and the URL stay plain text and are
 * not checked.
 */
package com.quarinex.kidim.msg.model;

/**
 * Text with a title, a foot line and a button.
 */
public class ChatTextHeadTailMsgBody extends ChatMsgBody {
    public String title;
    public String content;
    public String foot;
    public String color;
    public String buttonText;
    public String buttonFontColor;
    public String jumpUrl;

    public ChatTextHeadTailMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatTextHeadTailMsgBody(android.os.Parcel in) {
        super(in);
        // Read after super(in) to match writeToParcel, which writes the parent's data first.
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatTextHeadTailMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatTextHeadTailMsgBody>() {
        @Override
        public ChatTextHeadTailMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatTextHeadTailMsgBody(in);
        }
        @Override
        public ChatTextHeadTailMsgBody[] newArray(int size) {
            return new ChatTextHeadTailMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // Returns content alone, leaving title and foot out of the shown text.
        return content == null ? "" : content;
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            json.put("title", this.title);
            json.put("content", this.content);
            json.put("foot", this.foot);
            json.put("color", this.color);
            json.put("buttonText", this.buttonText);
            json.put("buttonFontColor", this.buttonFontColor);
            // org.json's put drops any field whose value is null, so only set fields are stored.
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
            // A missing key yields an empty string, so after a successful parse every field is
            // non-null, even ones that were null when stored.
            this.title = json.optString("title");
            this.content = json.optString("content");
            this.foot = json.optString("foot");
            this.color = json.optString("color");
            this.buttonText = json.optString("buttonText");
            this.buttonFontColor = json.optString("buttonFontColor");
            this.jumpUrl = json.optString("jumpUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
