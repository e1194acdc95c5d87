/*
 * Parses a JSON payload into a list of entries, each with an image URL, resource link, width and
 * height, and exposes that list as the item list under content type "parentchild_radio".
 * dePersistent fills parentChildRadioMsg, and kwGetGroupMsgItemList reads it. The public getter
 * and setter expose the same field, so a setter call replaces whatever the parse produced.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

public class KWIMParentChildRadioMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {
    private ParentChildRadioMsg parentChildRadioMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // Null if nothing parsed or data was missing. Otherwise it is the same list instance the
        // bean holds.
        return parentChildRadioMsg != null ? parentChildRadioMsg.getData() : null;
    }

    @Override
    public void dePersistent(String dataStr) {
        // Empty input leaves the current value unchanged.
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            // A failed parse is printed and swallowed, keeping the earlier value.
            parentChildRadioMsg = JSON.parseObject(dataStr, ParentChildRadioMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ParentChildRadioMsg getParentChildRadioMsg() {
        return parentChildRadioMsg;
    }

    public void setParentChildRadioMsg(ParentChildRadioMsg parentChildRadioMsg) {
        this.parentChildRadioMsg = parentChildRadioMsg;
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return false;
    }

    @Override
    public String kwGetContentType() {
        return "parentchild_radio";
    }

    public static class ParentChildRadioMsg {
        private List<ParentChildRadioObj> data;

        public List<ParentChildRadioObj> getData() {
            return data;
        }

        public void setData(List<ParentChildRadioObj> data) {
            this.data = data;
        }
    }

    /**
     * Width and height stay strings exactly as sent. No number parsing is done here, and absent
     * keys are null.
     */
    public static class ParentChildRadioObj {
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
