/*
 * Models a notice posted by a user, with the poster's id and name, the notice text and a link. All
 * four are string keys of the base class's JSON object. The text is used as the preview, and the
 * JSON string is what travels through a Parcel after the base fields.
 */
package com.quarinex.kidim.msg.model;

/**
 * Community notice posted in a group.
 */
public class KWIMCommunityNoticeMsgBody extends ChatMsgBody {
    public String fromUserId;
    public String fromUserName;
    public String message;
    public String link;

    public KWIMCommunityNoticeMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected KWIMCommunityNoticeMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<KWIMCommunityNoticeMsgBody> CREATOR = new android.os.Parcelable.Creator<KWIMCommunityNoticeMsgBody>() {
        @Override
        public KWIMCommunityNoticeMsgBody createFromParcel(android.os.Parcel in) {
            return new KWIMCommunityNoticeMsgBody(in);
        }
        @Override
        public KWIMCommunityNoticeMsgBody[] newArray(int size) {
            return new KWIMCommunityNoticeMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // Only the text is previewed; the poster's name is not added to it.
        return message == null ? "" : message;
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            // Keys match the field names exactly, so a key renamed here must be renamed in
            // dePersistent too, or stored notices lose that value.
            json.put("fromUserId", this.fromUserId);
            json.put("fromUserName", this.fromUserName);
            json.put("message", this.message);
            json.put("link", this.link);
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
            // Missing keys read back as "", so a notice saved with a null link has link equal to
            // "" rather than null afterwards.
            this.fromUserId = json.optString("fromUserId");
            this.fromUserName = json.optString("fromUserName");
            this.message = json.optString("message");
            this.link = json.optString("link");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
