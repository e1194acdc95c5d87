/*
 * Message body for AI robot replies that carries a content type, a raw message and display hints,
 * plus a nested body from KWIMSubMsgBodyFactory that does the actual rendering. dePersistent is
 * the main entry: it parses the JSON, defaults the content type to text, asks the factory for a
 * matching nested body and feeds it the message string. When the type is unknown, it falls back to
 * a text body holding a notice instead. persistent serializes the whole object with fastjson, and
 * the Parcel pair carries the fields in a fixed order with the nested body as a trailing string.
 */
package com.quarinex.kidim.bi.ai.msgbody;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.factory.KWIMSubMsgBodyFactory;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.router.util.TextUtils;

import org.json.JSONObject;

public class KWIMAIRobotMsgBody extends ChatMsgBody {

    public String message;
    public String contentType;
    public int count;
    public String keyWord;
    public String robotMsgType;
    public ChatMsgBody subChatMsgBody;
    public String font;
    public String color;

    public static final Parcelable.Creator<KWIMAIRobotMsgBody> CREATOR = new Parcelable.Creator<KWIMAIRobotMsgBody>() {

        public KWIMAIRobotMsgBody createFromParcel(Parcel in) {
            return new KWIMAIRobotMsgBody(in);
        }

        public KWIMAIRobotMsgBody[] newArray(int size) {
            return new KWIMAIRobotMsgBody[size];
        }
    };

    public KWIMAIRobotMsgBody() {
    }

    /**
     * Order mirrors writeToParcel exactly: contentType, message, font, color, count, keyWord, then
     * the nested body string; robotMsgType is set only by dePersistent.
     */
    public KWIMAIRobotMsgBody(Parcel in) {
        super(in);
        contentType = in.readString();
        message = in.readString();
        font = in.readString();
        color = in.readString();
        count = in.readInt();
        keyWord = in.readString();
        try {
            //身体部分
            String bodyStr = in.readString();
            //这里忽略异常
            subChatMsgBody = KWIMSubMsgBodyFactory.createSubMsgBody(contentType);
            // The nested body is rebuilt from contentType, which was read above, so contentType
            // must come before the body string in writeToParcel.
            subChatMsgBody.dePersistent(bodyStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(contentType);
        dest.writeString(message);
        dest.writeString(font);
        dest.writeString(color);
        dest.writeInt(count);
        dest.writeString(keyWord);

        // The sub body string is always written, as null when absent, so the reader stays aligned.
        dest.writeString(subChatMsgBody != null ? JSON.toJSONString(subChatMsgBody) : null);
    }

    @Override
    public Object persistent() {
        try {
            // fastjson converts this object's public fields and getters, including the nested
            // body; if conversion gives null or throws, the superclass result is used instead.
            Object object = JSON.toJSON(this);
            if (object != null) {
                return object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.persistent();
    }

    @Override
    public void dePersistent(String data) {

        try {
            JSONObject obj = new JSONObject(data);
            font = obj.optString("font");
            color = obj.optString("color");
            robotMsgType = obj.optString("robotMsgType");
            contentType = obj.optString("contentType");
            message = obj.optString("message");
            count = obj.optInt("count");
            keyWord = obj.optString("keyWord");
            // A missing or empty contentType is handled as text, so {"message":"hi"} yields a text
            // sub-body fed "hi".
            if (TextUtils.isEmpty(contentType)) {
                contentType = "text";
            }
            subChatMsgBody = KWIMSubMsgBodyFactory.createSubMsgBody(contentType);
            // A null from the factory means the type has no body class here; the fallback text
            // body shows a notice that the app version is too low to display the message, instead
            // of the raw message.
            if (subChatMsgBody == null) {
                subChatMsgBody = KWIMSubMsgBodyFactory.createSubMsgBody("text");
                subChatMsgBody.dePersistent("[当前版本较低，无法展示此消息！]");
            } else {
                subChatMsgBody.dePersistent(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getShowContent() {
        return "";
    }

    /**
     * Returns the nested body built by dePersistent or the Parcel constructor; it stays null if
     * that step threw before assignment.
     */
    public ChatMsgBody kwGetSubMsgBody() {
        return subChatMsgBody;
    }

}
