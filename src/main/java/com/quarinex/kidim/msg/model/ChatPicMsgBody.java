/*
 * An image message body. persistent stores the local path as localUrl, the remote URL as message,
 * and the width and height. dePersistent reads the same keys back. buildSendContent sends that
 * JSON without localUrl, so the device path is not uploaded. Through ChatAttachmentMsg an uploader
 * reads the local path with getFilePath and stores the result with setWebUrl. progress travels
 * only in the parcel, never in the JSON.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Desc: 图片消息体实现
 */

public class ChatPicMsgBody extends ChatMsgBody implements ChatAttachmentMsg {


    public String pic = "";// 图片本地地址
    public String webUrl = "";
    public int width;// 图片宽度
    public int height;// 图片高度
    public int progress = 0;

    public ChatPicMsgBody() {
        super();
    }

    /**
     * Field order must match writeToParcel, after the base class's save2DB int.
     */
    public ChatPicMsgBody(Parcel in) {
        super(in);
        pic = in.readString();
        webUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        progress = in.readInt();
    }

    public static final Parcelable.Creator<ChatPicMsgBody> CREATOR = new Parcelable.Creator<ChatPicMsgBody>() {

        public ChatPicMsgBody createFromParcel(Parcel in) {
            return new ChatPicMsgBody(in);
        }

        public ChatPicMsgBody[] newArray(int size) {
            return new ChatPicMsgBody[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(pic);
        dest.writeString(webUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(progress);
    }

    @Override
    public String getShowContent() {
        return "[图片]";
    }

    @Override
    public String buildSendContent() {
        // The cast holds because persistent here always returns an org.json JSONObject. For
        // example, {"localUrl":"p","message":"u","width":2,"height":3} becomes
        // {"message":"u","width":2,"height":3}; if that fails, the empty string is returned.
        JSONObject json = (JSONObject) persistent();
        String result = "";
        try {
            json.remove("localUrl");
            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Object persistent() {
        JSONObject json = new JSONObject();
        try {
            json.put("localUrl", pic);
            json.put("message", webUrl);
            json.put("width", width);
            json.put("height", height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Missing keys give "" for the strings and 0 for the sizes through optString and optInt. If
     * content is not valid JSON, the fields keep their previous values.
     */
    @Override
    public void dePersistent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            pic = json.optString("localUrl");
            webUrl = json.optString("message");
            width = json.optInt("width");
            height = json.optInt("height");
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
        return this.pic;
    }

    @Override
    public int getFileType() {
        return 1;
    }
}
