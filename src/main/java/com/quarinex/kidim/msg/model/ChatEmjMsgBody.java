/*
 * Sticker message body holding a URL, an id, and an int width and height. persistent() stores them
 * as keys of the parent's JSON object and dePersistent() restores them, and parcelling reuses the
 * pair. Only the URL, width and height have getters, though all four are public fields.
 */
package com.quarinex.kidim.msg.model;

/**
 * Sticker (big emoji) message.
 */
public class ChatEmjMsgBody extends ChatMsgBody {
    public String stickerUrl;
    public String stickerId;
    /**
     * Both sizes default to 0 and come back as 0 when missing from the stored JSON, so a reader
     * that divides by them must handle 0.
     */
    public int width;
    public int height;
        public String getStickerUrl() {
            return stickerUrl;
        }
    
        public int getWidth() {
            return width;
        }
    
        public int getHeight() {
            return height;
        }

    public ChatEmjMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatEmjMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatEmjMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatEmjMsgBody>() {
        @Override
        public ChatEmjMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatEmjMsgBody(in);
        }
        @Override
        public ChatEmjMsgBody[] newArray(int size) {
            return new ChatEmjMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // Returns a fixed label for every sticker, not its URL or id.
        return "[表情]";
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            json.put("stickerUrl", this.stickerUrl);
            json.put("stickerId", this.stickerId);
            // Stored as JSON numbers, so optInt in dePersistent reads them back without
            // conversion.
            json.put("width", this.width);
            json.put("height", this.height);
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
            // A null URL or id is dropped from the stored JSON and reads back as an empty string.
            this.stickerUrl = json.optString("stickerUrl");
            this.stickerId = json.optString("stickerId");
            this.width = json.optInt("width");
            this.height = json.optInt("height");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
