/*
 * Parses a JSON payload whose data array lists service entries into ServiceMsg and ServiceObj
 * beans, and exposes that array as the item list under content type "fchild". The parse in
 * dePersistent must come first, because kwGetGroupMsgItemList only reads the serviceMsg field it
 * sets.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

public class KWIMServiceMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    /**
     * Null until a payload parses. Empty or failed parses do not clear it.
     */
    private ServiceMsg serviceMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // The same list instance the bean holds. It is null when unset or when data was absent.
        return serviceMsg != null ? serviceMsg.getData() : null;
    }

    @Override
    public void dePersistent(String dataStr) {
        // Skips null and empty input.
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            // Any exception is printed and swallowed here.
            serviceMsg = JSON.parseObject(dataStr, ServiceMsg.class);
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
        return "fchild";
    }

    /**
     * JSON root: an object with a data array of ServiceObj.
     */
    public static class ServiceMsg {
        private List<ServiceObj> data;

        public List<ServiceObj> getData() {
            return data;
        }

        public void setData(List<ServiceObj> data) {
            this.data = data;
        }
    }

    /**
     * One service entry. Every field, counts and price span included, is a string copied as sent,
     * and missing keys stay null.
     */
    public static class ServiceObj {
        private String priceSpan;
        private String picUrl;
        private String skuId;
        private String skuName;
        private String openNum;
        private String orderNum;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getOpenNum() {
            return openNum;
        }

        public void setOpenNum(String openNum) {
            this.openNum = openNum;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getPriceSpan() {
            return priceSpan;
        }

        public void setPriceSpan(String priceSpan) {
            this.priceSpan = priceSpan;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }


}
