/*
 * Holds a question's title and content, set directly or through the two-argument constructor, and
 * saves both as keys of the base class's JSON object. Only the title is used as preview text. The
 * JSON string also carries the object through a Parcel after the base fields.
 */
package com.quarinex.kidim.msg.model;

/**
 * Question from the Q&A service.
 */
public class ChatWDQuestionMsgBody extends ChatMsgBody {
    public String title;
    public String content;

    public ChatWDQuestionMsgBody() {
    }

    /**
     * Sets only these two fields; the base fields keep whatever the base class's no-argument
     * constructor gives them.
     */
    public ChatWDQuestionMsgBody(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatWDQuestionMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatWDQuestionMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatWDQuestionMsgBody>() {
        @Override
        public ChatWDQuestionMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatWDQuestionMsgBody(in);
        }
        @Override
        public ChatWDQuestionMsgBody[] newArray(int size) {
            return new ChatWDQuestionMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // Only the title is shown; content is never part of the preview.
        return title == null ? "" : title;
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            json.put("title", this.title);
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
            // Absent keys become "", so a question parcelled with a null title shows an empty
            // preview both before and after the trip.
            this.title = json.optString("title");
            this.content = json.optString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
