/*
 * Voice message body holding a local path, a remote URL, a duration, a size and a transfer
 * progress value. Parcels carry all five fields after the base fields. JSON stores every field
 * except progress, so progress is never restored from JSON. buildSendContent reuses the JSON from
 * persistent but removes the local path before the text is sent.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 语音消息
 */
public class ChatAudioMsgBody extends ChatMsgBody implements ChatAttachmentMsg {

    public String localUrl; // 本地路径
    public String webUrl; // web上面的路径
    public int length; // 长度
    public int size; // 大小
    public int progress; // 上传下载进度

    public ChatAudioMsgBody() {
        localUrl = "";
        webUrl = "";
        progress = 0;
    }

    /**
     * The reads must follow the order of writeToParcel: base fields first, then localUrl, webUrl,
     * length, size and progress.
     */
    public ChatAudioMsgBody(Parcel in) {
        super(in);
        localUrl = in.readString();
        webUrl = in.readString();
        length = in.readInt();
        size = in.readInt();
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(localUrl);
        dest.writeString(webUrl);
        dest.writeInt(length);
        dest.writeInt(size);
        dest.writeInt(progress);
    }

    @Override
    public String getShowContent() {
        return "[语音]";
    }

    @Override
    public String buildSendContent() {
        JSONObject json = (JSONObject) this.persistent();
        String result = "";
        try {
            // Removing the key changes only the outgoing JSON; localUrl on this object keeps its
            // value.
            json.remove("localUrl"); // 还没有发送 , 先去掉本地地址
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Object persistent() {
        JSONObject json = (JSONObject) super.persistent();
        try {
            json.put("localUrl", this.localUrl);
            // The remote URL is stored under audio_url, not webUrl, and dePersistent reads that
            // same key back.
            json.put("audio_url", this.webUrl);
            json.put("length", this.length);
            json.put("size", this.size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void dePersistent(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            // A missing key gives "" from optString and 0 from optInt. Invalid JSON throws before
            // any assignment, so every field keeps its old value.
            localUrl = jsonObject.optString("localUrl");
            webUrl = jsonObject.optString("audio_url");
            length = jsonObject.optInt("length");
            size = jsonObject.optInt("size");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setWebUrl(String url) {
        this.webUrl = url;
    }

    @Override
    public String getWebUrl() {
        return this.webUrl;
    }

    @Override
    public String getFilePath() {
        return this.localUrl;
    }

    @Override
    public int getFileType() {
        // The fixed code 3 marks this body as audio for callers of ChatAttachmentMsg.
        return 3;
    }

    public static final Parcelable.Creator<ChatAudioMsgBody> CREATOR = new Parcelable.Creator<ChatAudioMsgBody>() {

        @Override
        public ChatAudioMsgBody createFromParcel(Parcel in) {
            return new ChatAudioMsgBody(in);
        }

        @Override
        public ChatAudioMsgBody[] newArray(int size) {
            return new ChatAudioMsgBody[size];
        }
    };

}
