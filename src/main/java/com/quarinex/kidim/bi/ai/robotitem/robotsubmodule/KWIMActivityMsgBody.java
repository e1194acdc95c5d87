/*
 * Holds a robot answer whose activities arrive as a JSON string, which dePersistent parses with
 * fastjson into DataMsg and its ActivityObj items. kwGetGroupMsgItemList then hands that list to
 * whatever draws the answer, so it only has content after a successful parse. The other two
 * interface methods return constants and do not look at the parsed data.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

/**
 * Robot answer listing activities (type "ias"): a JSON object with a "data" list.
 */
public class KWIMActivityMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    /**
     * Stays null until dePersistent parses a string; a later empty or unparsable string keeps the
     * last value.
     */
    private DataMsg dataMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // Returns the parsed list itself, not a copy, and null when the JSON had no "data" key.
        return dataMsg != null ? dataMsg.getData() : null;
    }

    @Override
    public void dePersistent(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            // fastjson fills DataMsg and each ActivityObj through their setters by key name; if it
            // throws, the error is printed and dataMsg is not reassigned.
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
        return "ias";
    }

    public static class DataMsg {
        private List<ActivityObj> data;

        public List<ActivityObj> getData() {
            return data;
        }

        public void setData(List<ActivityObj> data) {
            this.data = data;
        }
    }

    public static class ActivityObj {
        private String id;
        private String theme;
        private String coverPhotoUrl;
        private String price;
        /**
         * A primitive, so it reads 0 when the key is absent, as does limitCount.
         */
        private long signInTimeStart;
        private int limitCount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getCoverPhotoUrl() {
            return coverPhotoUrl;
        }

        public void setCoverPhotoUrl(String coverPhotoUrl) {
            this.coverPhotoUrl = coverPhotoUrl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public long getSignInTimeStart() {
            return signInTimeStart;
        }

        public void setSignInTimeStart(long signInTimeStart) {
            this.signInTimeStart = signInTimeStart;
        }

        public int getLimitCount() {
            return limitCount;
        }

        public void setLimitCount(int limitCount) {
            this.limitCount = limitCount;
        }
    }
}
