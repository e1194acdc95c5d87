/*
 * Holds a robot answer listing consultants. dePersistent parses a JSON string with fastjson into
 * DataMsg, whose ConsultantBean list kwGetGroupMsgItemList returns; before that parse succeeds the
 * getter yields null. The content type and left-space flag are fixed values, independent of the
 * data.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

/**
 * Robot answer listing consultants (type "consultant"): a JSON object with a "data" list.
 */
public class KWIMConsultantMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    /**
     * Set only by a successful parse; empty input returns early and keeps any earlier value.
     */
    private DataMsg dataMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // Null both before parsing and when the JSON lacks a "data" key; otherwise the parsed list
        // itself.
        return dataMsg != null ? dataMsg.getData() : null;
    }

    @Override
    public void dePersistent(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            // fastjson creates each ConsultantBean through its no-argument constructor and
            // setters; on any exception the trace is printed and dataMsg keeps its previous value.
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
        return "consultant";
    }

    public static class DataMsg {
        private List<ConsultantBean> data;

        public List<ConsultantBean> getData() {
            return data;
        }

        public void setData(List<ConsultantBean> data) {
            this.data = data;
        }
    }

    public static class ConsultantBean {
        private String uid;
        private String name;
        private String headUrl;
        /**
         * Primitive int, so a missing key leaves 0; starLevel behaves the same.
         */
        private int age;
        private String storeName;
        private int starLevel;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public int getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(int starLevel) {
            this.starLevel = starLevel;
        }
    }
}
