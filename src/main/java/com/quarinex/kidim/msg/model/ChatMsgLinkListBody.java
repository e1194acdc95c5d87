/*
 * Chat message body for a text message with styled attributes, a list of link items, an extra
 * parameter object and a footer line. It persists to an org.json object layered on the base body's
 * JSON, turning the list and object fields into JSON through fastjson first, and dePersistent
 * reads them back. Parcel transport carries font, color and message, in that order, after the base
 * fields.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMsgLinkListBody extends ChatMsgBody {

    public String message;
    public List<KWMsgTextAttr> attrs;
    public List<KWIMItemLink> items;
    public KWIMExternModel externParam;
    public String footMessage;
    public String font;
    public String color;

    public ChatMsgLinkListBody() {
    }

    /**
     * Must read in the order writeToParcel writes: base fields, then font, color, message.
     * Changing one side alone shifts every later read.
     */
    public ChatMsgLinkListBody(Parcel in) {
        super(in);
        font = in.readString();
        color = in.readString();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(font);
        parcel.writeString(color);
        parcel.writeString(message);
    }

    public static final Creator<ChatMsgLinkListBody> CREATOR = new Creator<ChatMsgLinkListBody>() {
        @Override
        public ChatMsgLinkListBody createFromParcel(Parcel in) {
            return new ChatMsgLinkListBody(in);
        }

        @Override
        public ChatMsgLinkListBody[] newArray(int size) {
            return new ChatMsgLinkListBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // Never returns null; a missing message shows as an empty string.
        if(message == null){
            return "";
        }else {
            return message;
        }
    }

    @Override
    public Object persistent() {
        // Starts from the base body's JSON so the shared fields are kept. The cast expects the
        // base to return a JSONObject.
        JSONObject chatMsgJson = (JSONObject) super.persistent();
        try {
            chatMsgJson.put("message", message);
            chatMsgJson.put("font", font);
            chatMsgJson.put("color", color);
            // Null lists and objects are left out, so their keys are simply absent.
            if( attrs != null){
                // fastjson writes the list as text, which org.json parses again, so the stored
                // value is a nested array rather than a quoted string.
                JSONArray jsonObjectAttrs = new JSONArray(JSON.toJSONString(attrs));
                chatMsgJson.put("attrs", jsonObjectAttrs);
            }
            if(items != null){
                JSONArray jsonObjectItems = new JSONArray(JSON.toJSONString(items));
                chatMsgJson.put("items", jsonObjectItems);
            }
            if(externParam != null){
                JSONObject jsonObjectExternParam = new JSONObject(JSON.toJSONString(externParam));
                chatMsgJson.put("externParam", jsonObjectExternParam);
            }
            chatMsgJson.put("footMessage", footMessage);

        } catch (Exception e) {
            // A failure stops adding keys, but the partly filled object is still returned.
            e.printStackTrace();
        }
        return chatMsgJson;
    }

    @Override
    public void dePersistent(String json) {

        try {
            JSONObject obj = new JSONObject(json);
            // optString gives an empty string for a missing key, so these four fields are never
            // null after a successful parse.
            message = obj.optString("message");
            font = obj.optString("font");
            color = obj.optString("color");
            footMessage = obj.optString("footMessage");
            dPersistentExtra(obj);
            // A malformed nested field stops parsing from that field on. The string fields above
            // are already set.
            try {
                String strAttrs = obj.optString("attrs");
                // optString returns the stored array's JSON text for fastjson to parse. An empty
                // result means the key was absent and the field keeps its value.
                if (!TextUtils.isEmpty(strAttrs)) {
                    attrs = JSON.parseArray(strAttrs, KWMsgTextAttr.class);
                }

                String strItems = obj.optString("items");
                if (!TextUtils.isEmpty(strItems)) {
                    items = JSON.parseArray(strItems, KWIMItemLink.class);
                }

                String strExternParam = obj.optString("externParam");
                if (!TextUtils.isEmpty(strExternParam)) {
                    externParam = JSON.parseObject(strExternParam, KWIMExternModel.class);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // When json is not a JSON object at all, the raw text itself becomes the message.
            message = json;
            e.printStackTrace();
        }
    }
}
