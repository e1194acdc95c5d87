/*
 * Chat message body for a prompt with a content type and a list of brand items, each with an icon,
 * item id, title and link. It persists to org.json layered on the base body's JSON. It travels
 * through a Parcel with the items written as a list of Serializable objects. An empty message
 * displays a fixed prompt instead.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KWIMChatBrandMsgBody extends ChatMsgBody {

    public String message;
    public String contentType;
    public List<BrandItem> items;

    @Override
    public Object persistent() {
        JSONObject chatMsgJson = (JSONObject) super.persistent();
        try {
            chatMsgJson.put("message", message);
            chatMsgJson.put("contentType", contentType);
            // The list is converted to a JSONArray so that it is stored as JSON.
            chatMsgJson.put("items", items == null ? null : new JSONArray(JSON.toJSONString(items)));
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
            this.contentType = obj.optString("contentType");
            // optString returns the stored array's JSON text, which fastjson parses back into
            // items. An absent key leaves items unchanged.
            String strItems = obj.optString("items");
            if(!TextUtils.isEmpty(strItems)) {
                this.items = JSON.parseArray(strItems, BrandItem.class);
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
        parcel.writeString(contentType);
        // BrandItem is Serializable, so writeList can write each item.
        parcel.writeList(items);
    }

    @Override
    public String getShowContent() {
        return TextUtils.isEmpty(message) ? "亲，请挑选最符合您需求的选项哟~" : message;
    }

    public KWIMChatBrandMsgBody() {
    }

    /**
     * Reads message, contentType, then items, the order writeToParcel uses.
     */
    protected KWIMChatBrandMsgBody(Parcel in) {
        super(in);
        message = in.readString();
        contentType = in.readString();
        // Items is never null after this: a null list written by writeToParcel reads back as an
        // empty list.
        items = new ArrayList<>();
        // The BrandItem class loader is passed so the serialized items resolve to that class when
        // read.
        in.readList(items, BrandItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<KWIMChatBrandMsgBody> CREATOR = new Creator<KWIMChatBrandMsgBody>() {
        @Override
        public KWIMChatBrandMsgBody createFromParcel(Parcel parcel) {
            return new KWIMChatBrandMsgBody(parcel);
        }

        @Override
        public KWIMChatBrandMsgBody[] newArray(int i) {
            return new KWIMChatBrandMsgBody[i];
        }
    };

    /**
     * Serializable so that Parcel.writeList can write each item. Its package-private fields are
     * reached from outside through the getters and setters.
     */
    public static class BrandItem implements Serializable {

        String icon;
        String itemId;
        String title;
        String link;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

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
