/*
 * Chat message body for a text card: a message plus a list of title-and-link items. Unlike the
 * brand body, items are stored as a JSON string value rather than a nested array, and read back by
 * parsing that string. Parcel transport writes the message, then the item list.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KWIMChatTextCardMsgBody extends ChatMsgBody {

    public String message;
    public List<CardItem> items;

    @Override
    public Object persistent() {
        JSONObject chatMsgJson = (JSONObject) super.persistent();
        try {
            chatMsgJson.put("message", message);
            // Stored as a JSON array string so that dePersistent can parse it.
            chatMsgJson.put("items", items == null ? null : JSON.toJSONString(items));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatMsgJson;
    }

    @Override
    public void dePersistent(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            this.message = obj.optString("message");
            // optString yields the JSON text whether the key holds a string or an array. An empty
            // result means the key was absent, and items keeps its value.
            String strItems = obj.optString("items");
            if(!TextUtils.isEmpty(strItems)) {
                this.items = JSON.parseArray(strItems, CardItem.class);
            }
            // Runs only after the own fields parse; unparsable json skips both.
            dPersistentExtra(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(message);
        parcel.writeList(items);
    }

    @Override
    public String getShowContent() {
        // An empty or null message shows the same fixed prompt as the brand body.
        return TextUtils.isEmpty(message) ? "亲，请挑选最符合您需求的选项哟~" : message;
    }

    public KWIMChatTextCardMsgBody() {
    }

    /**
     * Reads message, then items, the order writeToParcel uses.
     */
    protected KWIMChatTextCardMsgBody(Parcel in) {
        super(in);
        message = in.readString();
        // Items is never null after this: a null list read back stays empty.
        items = new ArrayList<>();
        // The CardItem class loader lets the serialized items resolve to that class.
        in.readList(items, CardItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<KWIMChatTextCardMsgBody> CREATOR = new Creator<KWIMChatTextCardMsgBody>() {
        @Override
        public KWIMChatTextCardMsgBody createFromParcel(Parcel parcel) {
            return new KWIMChatTextCardMsgBody(parcel);
        }

        @Override
        public KWIMChatTextCardMsgBody[] newArray(int i) {
            return new KWIMChatTextCardMsgBody[i];
        }
    };

    /**
     * Serializable so that Parcel.writeList can carry each item. Fields are reached through the
     * getters and setters.
     */
    public static class CardItem implements Serializable {

        String title;
        String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
