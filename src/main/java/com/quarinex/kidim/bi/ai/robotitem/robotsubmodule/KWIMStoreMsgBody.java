/*
 * Holds a robot answer listing stores, each with a nested list of facilities. dePersistent parses
 * the JSON string with fastjson into DataMsg, StoreBean and StoreFacilityObj, and
 * kwGetGroupMsgItemList returns the StoreBean list. Before a successful parse the getter returns
 * null.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

/**
 * Robot answer listing stores (type "store"): a JSON object with a "data" list.
 */
public class KWIMStoreMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    /**
     * Null until a non-empty string parses; empty or bad input leaves any earlier value.
     */
    private DataMsg dataMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // The parsed list itself, or null when the JSON had no "data" key.
        return dataMsg != null ? dataMsg.getData() : null;
    }

    @Override
    public void dePersistent(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            // fastjson fills every level through setters by key name; a failure is printed and
            // swallowed, with dataMsg left as it was.
            dataMsg = JSON.parseObject(dataStr, DataMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return false;
    }

    @Override
    public String kwGetContentType() {
        return "store";
    }

    public static class DataMsg {
        private List<StoreBean> data;

        public List<StoreBean> getData() {
            return data;
        }

        public void setData(List<StoreBean> data) {
            this.data = data;
        }
    }

    public static class StoreBean {
        private String storeCode;
        private String storeName;
        /**
         * A String, so the distance stays as the text the JSON gave, with no parsing into a number
         * here.
         */
        private String distance;
        private String address;
        private String photo;
        /**
         * Filled from the key "facilitys", spelled as the property; null when an entry has none.
         */
        private List<StoreFacilityObj> facilitys;

        public String getStoreCode() {
            return storeCode;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public List<StoreFacilityObj> getFacilitys() {
            return facilitys;
        }

        public void setFacilitys(List<StoreFacilityObj> facilitys) {
            this.facilitys = facilitys;
        }
    }

    public static class StoreFacilityObj {
        private String title;
        private String image;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
