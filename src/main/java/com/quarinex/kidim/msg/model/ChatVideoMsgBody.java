/*
 * Describes a video message by its local file path, uploaded URL, cover image URL, pixel width and
 * height, and a length value. It implements ChatAttachmentMsg, so attachment code can read the
 * file path and file type and write back the web URL. All six fields are stored as flat keys of
 * one JSON object built on the base class's JSON. The same string carries the object through a
 * Parcel after the base fields.
 */
package com.quarinex.kidim.msg.model;

/**
 * Video message: local file, uploaded url, cover and size.
 */
public class ChatVideoMsgBody extends ChatMsgBody implements ChatAttachmentMsg {
    public String vediourl;
    public String localUrl;
    public String videoCoverUrl;
    public int width;
    public int height;
    public long length;
        public String getVideoCoverUrl() {
            return videoCoverUrl;
        }
    
        @Override
        public void setWebUrl(String url) {
            this.vediourl = url;
        }
    
        @Override
        public String getWebUrl() {
            return vediourl;
        }
    
        @Override
        public String getFilePath() {
            return localUrl;
        }
    
        @Override
        public int getFileType() {
            // Returns the video file type as a constant, whatever localUrl points to.
            return com.quarinex.kidim.file.KWFileType.VIDEO;
        }

    public ChatVideoMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatVideoMsgBody(android.os.Parcel in) {
        super(in);
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatVideoMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatVideoMsgBody>() {
        @Override
        public ChatVideoMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatVideoMsgBody(in);
        }
        @Override
        public ChatVideoMsgBody[] newArray(int size) {
            return new ChatVideoMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // A fixed label is shown in place of any URL or size.
        return "[视频]";
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        // The cast relies on the base class returning a JSONObject; the cast is outside the try,
        // so any other type would throw out of this method.
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            json.put("vediourl", this.vediourl);
            json.put("localUrl", this.localUrl);
            json.put("videoCoverUrl", this.videoCoverUrl);
            // The numbers go in as JSON numbers: width and height as ints and length as a long,
            // matching optInt and optLong on the way back.
            json.put("width", this.width);
            json.put("height", this.height);
            json.put("length", this.length);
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
            // Missing string keys read back as "" and missing numbers as 0, so an object read from
            // an empty JSON object has empty strings and a size of 0 by 0.
            this.vediourl = json.optString("vediourl");
            this.localUrl = json.optString("localUrl");
            this.videoCoverUrl = json.optString("videoCoverUrl");
            this.width = json.optInt("width");
            this.height = json.optInt("height");
            this.length = json.optLong("length");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
