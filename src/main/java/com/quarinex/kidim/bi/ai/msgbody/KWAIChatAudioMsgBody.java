/*
 * Audio chat message body for the AI chat that adds five display strings (title, icon image,
 * message, more link, icon) to the inherited audio fields. These fields travel two ways. Through a
 * Parcel, writeToParcel and the Parcel constructor must handle them in the same order after the
 * superclass data. Through JSON, persistent builds the object, buildSendContent strips the local
 * path before sending, and dePersistent reads it back. It also reports itself as an audio
 * attachment whose path and web URL come from inherited fields.
 */
package com.quarinex.kidim.bi.ai.msgbody;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarinex.kidim.file.KWFileType;
import com.quarinex.kidim.msg.model.ChatAttachmentMsg;
import com.quarinex.kidim.msg.model.ChatAudioMsgBody;

import org.json.JSONObject;

public class KWAIChatAudioMsgBody extends ChatAudioMsgBody implements ChatAttachmentMsg {

    public static final Parcelable.Creator<KWAIChatAudioMsgBody> CREATOR = new Parcelable.Creator<KWAIChatAudioMsgBody>() {

        @Override
        public KWAIChatAudioMsgBody createFromParcel(Parcel src) {
            return new KWAIChatAudioMsgBody(src);
        }

        @Override
        public KWAIChatAudioMsgBody[] newArray(int size) {
            return new KWAIChatAudioMsgBody[size];
        }
    };

    /**
     * Starts as an empty string, while the other four start null; after a successful dePersistent
     * all five hold optString results, which are empty when a key is missing.
     */
    public String title = "";
    public String iconImg;
    public String message;
    public String morelink;
    public String icon;

    public KWAIChatAudioMsgBody() {
    }

    /**
     * Reads the superclass fields first, then the five strings in exactly the order writeToParcel
     * writes them; changing one side alone misaligns every later read.
     */
    public KWAIChatAudioMsgBody(Parcel in) {
        super(in);
        title = in.readString();
        iconImg = in.readString();
        message = in.readString();
        morelink = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(iconImg);
        dest.writeString(message);
        dest.writeString(morelink);
        dest.writeString(icon);
    }

    @Override
    public String buildSendContent() {
        // Builds the full stored JSON and drops localUrl, the same path getFilePath returns, so it
        // is not part of the sent content; on any failure an empty string is returned.
        JSONObject obj = (JSONObject) persistent();
        try {
            obj.remove("localUrl");
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Object persistent() {
        // Adds keys to the superclass JSON in place; if a put throws, the trace is printed and the
        // object is returned with the keys added before the failure.
        JSONObject obj = (JSONObject) super.persistent();
        try {
            obj.put("title", title);
            obj.put("iconImg", iconImg);
            obj.put("message", message);
            obj.put("morelink", morelink);
            obj.put("icon", icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void dePersistent(String content) {
        try {
            // The superclass parses the same string first; if it or the JSON parse throws, the
            // five fields keep their previous values.
            super.dePersistent(content);
            JSONObject obj = new JSONObject(content);
            title = obj.optString("title");
            iconImg = obj.optString("iconImg");
            message = obj.optString("message");
            morelink = obj.optString("morelink");
            icon = obj.optString("icon");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getShowContent() {
        return "[语音]";
    }

    @Override
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String getWebUrl() {
        return webUrl;
    }

    @Override
    public String getFilePath() {
        return localUrl;
    }

    @Override
    public int getFileType() {
        return KWFileType.AUDIO;
    }


}
