/*
 * Message body holding a list of goods. persistent() adds the list as a JSON array to the parent's
 * JSON object and dePersistent() restores it, and parcelling reuses the same pair, so these two
 * methods alone define the list's stored form. fastjson converts the items, while org.json holds
 * the outer object.
 */
package com.quarinex.kidim.msg.model;

import java.util.List;

/**
 * Card with several goods.
 */
public class ChatBatchCommodityMsgBody extends ChatMsgBody {
    /**
     * Public and possibly null. A null list is left out of the stored JSON, so after a round trip
     * it stays null rather than becoming empty.
     */
    public List<KWIMProductModule> kwimProductModuleList;

    public ChatBatchCommodityMsgBody() {
    }

    /** Parcelled as its stored JSON form, read back by dePersistent. */
    protected ChatBatchCommodityMsgBody(android.os.Parcel in) {
        super(in);
        // Must read after super(in), because writeToParcel writes the parent's data before this
        // string. Swapping either order would misread the parcel.
        dePersistent(in.readString());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(persistent().toString());
    }

    public static final android.os.Parcelable.Creator<ChatBatchCommodityMsgBody> CREATOR = new android.os.Parcelable.Creator<ChatBatchCommodityMsgBody>() {
        @Override
        public ChatBatchCommodityMsgBody createFromParcel(android.os.Parcel in) {
            return new ChatBatchCommodityMsgBody(in);
        }
        @Override
        public ChatBatchCommodityMsgBody[] newArray(int size) {
            return new ChatBatchCommodityMsgBody[size];
        }
    };

    @Override
    public String getShowContent() {
        return "[商品]";
    }

    /** Keys are the field names; dePersistent reads them back by the same keys. */
    @Override
    public Object persistent() {
        // The cast assumes the parent returns an org.json JSONObject. It sits outside the try, so
        // any other type throws to the caller.
        org.json.JSONObject json = (org.json.JSONObject) super.persistent();
        try {
            if (this.kwimProductModuleList != null) {
                // fastjson turns the list into JSON text through the modules' getters, and
                // org.json reparses it so the array nests as a real array rather than a quoted
                // string.
                json.put("kwimProductModuleList", new org.json.JSONArray(com.alibaba.fastjson.JSON.toJSONString(this.kwimProductModuleList)));
            }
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
            if (json.has("kwimProductModuleList")) {
                // optString on an array value returns its JSON text, which fastjson parses back
                // into modules. When the key is absent, the current list is left as is.
                this.kwimProductModuleList = com.alibaba.fastjson.JSON.parseArray(json.optString("kwimProductModuleList"), KWIMProductModule.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class KWIMProductModule implements java.io.Serializable {
        private String title;
        private String icon;
        private String price;
        private String skuid;
        private String hserecomkey;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public String getHserecomkey() {
            return hserecomkey;
        }

        public void setHserecomkey(String hserecomkey) {
            this.hserecomkey = hserecomkey;
        }
    }
}
