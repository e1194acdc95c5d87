/*
 * Parses a JSON payload into a list of entries with image URL, resource link, width and height,
 * and exposes it as the item list under content type "vaccine". dePersistent fills vaccineMsg, and
 * kwGetGroupMsgItemList reads it. The public getter and setter let other code read or replace it
 * directly.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

public class KWIMVaccineMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {
    private VaccineMsg vaccineMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // Null before a successful parse or when data was absent.
        return vaccineMsg != null ? vaccineMsg.getData() : null;
    }

    @Override
    public void dePersistent(String dataStr) {
        // Empty input returns early, leaving vaccineMsg as it was.
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            // Exceptions are printed, not rethrown, so a bad payload also leaves it unchanged.
            vaccineMsg = JSON.parseObject(dataStr, VaccineMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VaccineMsg getVaccineMsg() {
        return vaccineMsg;
    }

    public void setVaccineMsg(VaccineMsg vaccineMsg) {
        this.vaccineMsg = vaccineMsg;
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return false;
    }

    @Override
    public String kwGetContentType() {
        return "vaccine";
    }

    /**
     * JSON root with a data array of VaccineObj.
     */
    public static class VaccineMsg {
        private List<VaccineObj> data;

        public List<VaccineObj> getData() {
            return data;
        }

        public void setData(List<VaccineObj> data) {
            this.data = data;
        }
    }

    /**
     * Size fields are kept as strings, and absent keys stay null.
     */
    public static class VaccineObj {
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
