/*
 * Chat message body for the "experts" content type, whose JSON holds a data array of image
 * entries. dePersistent parses it with fastjson into AskExpertMsg, and kwGetGroupMsgItemList
 * exposes that array as the items of a grouped message. The getter and setter let other code read
 * or replace the parsed object directly.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

public class KWIMAskExpertMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    private AskExpertMsg askExpertMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // Null both before a successful parse and when the JSON lacks data.
        return askExpertMsg != null ? askExpertMsg.getData() : null;
    }

    @Override
    public void dePersistent(String json) {
        // Null or empty input returns early and keeps whatever object was already held.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            askExpertMsg = JSON.parseObject(json, AskExpertMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AskExpertMsg getAskExpertMsg() {
        return askExpertMsg;
    }

    public void setAskExpertMsg(AskExpertMsg askExpertMsg) {
        this.askExpertMsg = askExpertMsg;
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return false;
    }

    @Override
    public String kwGetContentType() {
        // Same key the factory maps to the ask-expert holder.
        return "experts";
    }

    public static class AskExpertMsg {
        private List<AskExpertObj> data;

        public List<AskExpertObj> getData() {
            return data;
        }

        public void setData(List<AskExpertObj> data) {
            this.data = data;
        }
    }

    /**
     * width and height arrive as strings and are stored as given, not converted to numbers.
     */
    public static class AskExpertObj {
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
