/*
 * Holds a robot answer about foods parsed from JSON in two levels: the "data" list holds
 * EatDataTagAndBaseInfo entries, each pairing one BaseInfoObj with a list of TagObj. dePersistent
 * fills this with fastjson, and kwGetGroupMsgItemList returns the outer list, so a reader has to
 * walk down through baseInfo and tags for the text to show. Before a successful parse the getter
 * returns null.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

/**
 * Robot answer about foods (type "10001"): a JSON object with a "data" list, each food with its base info and tags.
 */
public class KWIMEatMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    /**
     * Null until a non-empty string parses; a failed parse does not clear an earlier result.
     */
    private DataMsg dataMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // The outer list is returned unwrapped; its items still hold the nested baseInfo and tags.
        return dataMsg != null ? dataMsg.getData() : null;
    }

    @Override
    public void dePersistent(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            // fastjson builds the whole tree in one call, matching keys to setters at each level;
            // an exception is printed and dataMsg is not assigned.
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
        return "10001";
    }

    public static class DataMsg {
        private List<EatDataTagAndBaseInfo> data;

        public List<EatDataTagAndBaseInfo> getData() {
            return data;
        }

        public void setData(List<EatDataTagAndBaseInfo> data) {
            this.data = data;
        }
    }

    public static class EatDataTagAndBaseInfo {
        /**
         * Null when an entry has no "baseInfo" key, so a reader checks it before calling its
         * getters.
         */
        private BaseInfoObj baseInfo;
        /**
         * Null when the entry has no "tags" key; may also be an empty list.
         */
        private List<TagObj> tags;

        public BaseInfoObj getBaseInfo() {
            return baseInfo;
        }

        public void setBaseInfo(BaseInfoObj baseInfo) {
            this.baseInfo = baseInfo;
        }

        public List<TagObj> getTags() {
            return tags;
        }

        public void setTags(List<TagObj> tags) {
            this.tags = tags;
        }
    }

    public static class BaseInfoObj {
        private String name;
        private String desc;
        private String img;
        private String link;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    public static class TagObj {
        private String name;
        private String text;
        /**
         * Kept as the text given in the JSON; no values are checked here.
         */
        private String status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
