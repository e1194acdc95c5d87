/*
 * Chat message body for a red-bag message carrying type, status, id, style id and title. These
 * fields round-trip through a Parcel and through org.json, and the same JSON is the send content.
 * The display text is the name KWRedBagUtils derives from title and type, in square brackets.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;

import com.quarinex.kidim.bi.redbag.util.KWRedBagUtils;

import org.json.JSONObject;

public class ChatRedBagMsgBody extends ChatMsgBody {


    public int type;
    public int status;
    public String id;
    public int styleId;
    public String title;

    public ChatRedBagMsgBody() {
    }

    /**
     * Reads type, status, id, styleId, title after the base fields, matching writeToParcel; the
     * two must change together.
     */
    public ChatRedBagMsgBody(Parcel in) {
        super(in);
        type = in.readInt();
        status = in.readInt();
        id = in.readString();
        styleId = in.readInt();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(type);
        parcel.writeInt(status);
        parcel.writeString(id);
        parcel.writeInt(styleId);
        parcel.writeString(title);
    }

    public static final Creator<ChatRedBagMsgBody> CREATOR = new Creator<ChatRedBagMsgBody>() {
        @Override
        public ChatRedBagMsgBody createFromParcel(Parcel in) {
            return new ChatRedBagMsgBody(in);
        }

        @Override
        public ChatRedBagMsgBody[] newArray(int size) {
            return new ChatRedBagMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        // The brackets are added here. For example, a derived name N displays as "[N]".
        String showName = KWRedBagUtils.kwGetShowName(title, type);
        return "[" + showName + "]";
    }

    @Override
    public String buildSendContent() {
        // Sends exactly the JSON that persistent stores, so the sent and stored forms stay the
        // same.
        JSONObject rst = (JSONObject) persistent();
        try {
            return rst.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string is returned if serialization throws.
        return "";
    }


    @Override
    public Object persistent() {
        JSONObject chatMsgJson = (JSONObject) super.persistent();
        try {
            chatMsgJson.put("type", type);
            chatMsgJson.put("status", status);
            chatMsgJson.put("id", id);
            chatMsgJson.put("styleId", styleId);
            chatMsgJson.put("title", title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatMsgJson;
    }

    @Override
    public void dePersistent(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // optInt gives 0 and optString an empty string for missing keys, so a partial payload
            // still loads.
            this.type = obj.optInt("type");
            this.status = obj.optInt("status");
            this.id = obj.optString("id");
            this.styleId = obj.optInt("styleId");
            this.title = obj.optString("title");
            // Runs only after the red-bag fields parse; unparsable json skips both.
            dPersistentExtra(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
