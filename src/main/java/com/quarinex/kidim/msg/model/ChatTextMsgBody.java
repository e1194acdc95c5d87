package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Text message body carrying the content plus font and color settings.
 */
public class ChatTextMsgBody extends ChatMsgBody {

    public String font;
    public String color;
    public String content;
    /** Command the server acts on (e.g. the AI assistant's actions). */
    public KWMsgCmd msgCmd;
    public String msgStyle;
    /** Highlighted parts of the text and their links. */
    public List<KWMsgTextAttr> attrs;
    /** Extra keys the text was sent with, as JSON. */
    public String extra;
    /** For the robot: "1" asks the robot to answer, with the user's city. */
    public String sendRobot;
    public String citycode;
    /** For the AI chat: 1 = no answer wanted; the action the question is about. */
    public int ignoreReply;
    public int aiActionType;
    /** Shown folded out (screen state, not stored). */
    public boolean isExpended;

    public ChatTextMsgBody() {
    }

    /**
     * Field read order font, color, content must match writeToParcel exactly.
     */
    public ChatTextMsgBody(Parcel in) {
        super(in);
        font = in.readString();
        color = in.readString();
        content = in.readString();
        readExtras(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(font);
        dest.writeString(color);
        dest.writeString(content);
        dest.writeString(persistent().toString());
    }

    public static final Parcelable.Creator<ChatTextMsgBody> CREATOR = new Parcelable.Creator<ChatTextMsgBody>() {

        @Override
        public ChatTextMsgBody createFromParcel(Parcel in) {
            return new ChatTextMsgBody(in);
        }

        @Override
        public ChatTextMsgBody[] newArray(int size) {
            return new ChatTextMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // Never returns null, so callers can show the result directly.
        return content == null ? "" : content;
    }

    @Override
    public Object persistent() {
        JSONObject json = (JSONObject) super.persistent();
        try {
            // The content is stored under the key "message", not "content"; dePersistent reads the
            // same key.
            json.put("message", content);
            json.put("font", font);
            json.put("color", color);
            if (msgCmd != null) {
                json.put("msgCmd", new JSONObject(JSON.toJSONString(msgCmd)));
            }
            json.put("msgStyle", msgStyle);
            if (attrs != null) {
                json.put("attrs", new JSONArray(JSON.toJSONString(attrs)));
            }
            json.put("extra", extra);
            json.put("sendRobot", sendRobot);
            json.put("citycode", citycode);
            json.put("ignoreReply", ignoreReply);
            json.put("aiActionType", aiActionType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void dePersistent(String info) {
        try {
            // Missing keys become "" through optString rather than null.
            JSONObject jsonObject = new JSONObject(info);
            content = jsonObject.optString("message");
            font = jsonObject.optString("font");
            color = jsonObject.optString("color");
            readExtras(info);
        } catch (Exception e) {
            // A string that is not JSON is treated as the text itself, so plain stored text still
            // shows.
            content = info;
            e.printStackTrace();
        }
    }

    /** Reads the keys added to the text for commands, links, the robot and the AI chat. */
    private void readExtras(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.has("msgCmd")) {
                msgCmd = JSON.parseObject(jsonObject.optString("msgCmd"), KWMsgCmd.class);
            }
            msgStyle = jsonObject.optString("msgStyle", null);
            if (jsonObject.has("attrs")) {
                attrs = JSON.parseArray(jsonObject.optString("attrs"), KWMsgTextAttr.class);
            }
            extra = jsonObject.optString("extra", null);
            sendRobot = jsonObject.optString("sendRobot", null);
            citycode = jsonObject.optString("citycode", null);
            ignoreReply = jsonObject.optInt("ignoreReply");
            aiActionType = jsonObject.optInt("aiActionType");
        } catch (Exception e) {
            // not JSON: a plain text has none of these
        }
    }
}
