/*
 * Parses a JSON payload whose data array lists lease items into LeaseMsg and LeaseObj beans, and
 * exposes that array as the message's item list. dePersistent must run before
 * kwGetGroupMsgItemList can return anything, and it skips null or empty input. The content type
 * tag is "cls", and the left space view is never hidden.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

public class KWIMLeaseMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    /**
     * Set only by a successful parse. Skipped or failed parses keep the earlier value.
     */
    private LeaseMsg leaseMsg;

    /**
     * Hands out the parsed list directly. It is null before a parse or when the JSON lacks data.
     */
    @Override
    public List kwGetGroupMsgItemList() {
        return leaseMsg != null ? leaseMsg.getData() : null;
    }

    @Override
    public void dePersistent(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        // On a parse exception the stack trace is printed and the method returns normally.
        try {
            leaseMsg = JSON.parseObject(dataStr, LeaseMsg.class);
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
        return "cls";
    }

    /**
     * JSON root: an object whose data array holds LeaseObj entries.
     */
    public static class LeaseMsg {

        private List<LeaseObj> data;

        public List<LeaseObj> getData() {
            return data;
        }

        public void setData(List<LeaseObj> data) {
            this.data = data;
        }
    }


    /**
     * One lease item. fastjson sets fields by matching JSON keys to setter names, so a key
     * lendPrice goes to setLendPrice, and any missing key stays null. Every value, prices
     * included, is kept as the string received.
     */
    public static class LeaseObj {
        private String lendPrice;
        private String picUrl;
        private String age;
        private String isUseCard;
        private String isStar;
        private String skuId;
        private String skuName;
        private String erpCode;
        private String skuBrand;
        private String uintName;
        /**
         * Filled from a JSON array of strings, and null when the key is absent.
         */
        private List<String> storeCodes;

        public String getErpCode() {
            return erpCode;
        }

        public void setErpCode(String erpCode) {
            this.erpCode = erpCode;
        }

        public String getIsStar() {
            return isStar;
        }

        public void setIsStar(String isStar) {
            this.isStar = isStar;
        }

        public String getIsUseCard() {
            return isUseCard;
        }

        public void setIsUseCard(String isUseCard) {
            this.isUseCard = isUseCard;
        }

        public String getSkuBrand() {
            return skuBrand;
        }

        public void setSkuBrand(String skuBrand) {
            this.skuBrand = skuBrand;
        }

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

        public String getLendPrice() {
            return lendPrice;
        }

        public void setLendPrice(String lendPrice) {
            this.lendPrice = lendPrice;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getUintName() {
            return uintName;
        }

        public void setUintName(String uintName) {
            this.uintName = uintName;
        }

        public List<String> getStoreCodes() {
            return storeCodes;
        }

        public void setStoreCodes(List<String> storeCodes) {
            this.storeCodes = storeCodes;
        }
    }


}
