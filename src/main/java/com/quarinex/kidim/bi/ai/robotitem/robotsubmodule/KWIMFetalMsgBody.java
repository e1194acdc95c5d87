/*
 * Chat message body for the "quickening" content type, carrying a data array of image entries,
 * each with a link and a size. dePersistent parses the JSON with fastjson into FetalMsg, ignoring
 * empty input and parse errors. kwGetGroupMsgItemList returns that array for grouped display.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

public class KWIMFetalMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    private FetalMsg fetalMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // Null before a successful parse and when the JSON has no data array.
        return fetalMsg != null ? fetalMsg.getData() : null;
    }

    @Override
    public void dePersistent(String json) {
        // Null or empty input returns at once, keeping any earlier value.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            fetalMsg = JSON.parseObject(json, FetalMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FetalMsg getFetalMsg() {
        return fetalMsg;
    }

    public void setFetalMsg(FetalMsg fetalMsg) {
        this.fetalMsg = fetalMsg;
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return false;
    }

    @Override
    public String kwGetContentType() {
        // The factory maps this same key to the fetal holder.
        return "quickening";
    }

    public static class FetalMsg {
        private List<FetalObj> data;

        public List<FetalObj> getData() {
            return data;
        }

        public void setData(List<FetalObj> data) {
            this.data = data;
        }
    }

    /**
     * Same fields as the ask-expert entry; width and height are kept as strings.
     */
    public static class FetalObj {
        private String imageUrl;
        private String resourceLink;
        private String width;
        private String height;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getResourceLink() {
            return resourceLink;
        }

        public void setResourceLink(String resourceLink) {
            this.resourceLink = resourceLink;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
