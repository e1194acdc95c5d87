/*
 * Turns a JSON payload with a data array of product entries into ProductMsg and ProductObj beans,
 * and offers the array as the item list under content type "product". dePersistent must run first,
 * because kwGetGroupMsgItemList only reads the field it sets. The getter and setter for productMsg
 * let other code read or replace the parsed payload directly.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

public class KWIMProductMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    private ProductMsg productMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // Null when productMsg is unset or its data key was absent.
        return productMsg != null ? productMsg.getData() : null;
    }

    @Override
    public void dePersistent(String dataStr) {
        // Null or empty input returns without touching productMsg.
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            // Exceptions are only printed, so a bad payload leaves the previous productMsg.
            productMsg = JSON.parseObject(dataStr, ProductMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProductMsg getProductMsg() {
        return productMsg;
    }

    public void setProductMsg(ProductMsg productMsg) {
        this.productMsg = productMsg;
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return false;
    }

    @Override
    public String kwGetContentType() {
        return "product";
    }

    public static class ProductMsg {
        private List<ProductObj> data;

        public List<ProductObj> getData() {
            return data;
        }

        public void setData(List<ProductObj> data) {
            this.data = data;
        }
    }

    /**
     * One product entry. fastjson maps JSON keys onto the same-named properties.
     */
    public static class ProductObj {
        private String skuItemDetailUrl;
        private String skuPicCdnUrl;
        private String skuTitle;
        /**
         * The only numeric field. As a long, a missing pmprice key reads as 0 rather than null,
         * while skuReferPrice is kept as a string.
         */
        private long pmprice;
        private String skuId;
        private String skuReferPrice;

        public String getSkuItemDetailUrl() {
            return skuItemDetailUrl;
        }

        public void setSkuItemDetailUrl(String skuItemDetailUrl) {
            this.skuItemDetailUrl = skuItemDetailUrl;
        }

        public String getSkuPicCdnUrl() {
            return skuPicCdnUrl;
        }

        public void setSkuPicCdnUrl(String skuPicCdnUrl) {
            this.skuPicCdnUrl = skuPicCdnUrl;
        }

        public String getSkuTitle() {
            return skuTitle;
        }

        public void setSkuTitle(String skuTitle) {
            this.skuTitle = skuTitle;
        }

        public long getPmprice() {
            return pmprice;
        }

        public void setPmprice(long pmprice) {
            this.pmprice = pmprice;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuReferPrice() {
            return skuReferPrice;
        }

        public void setSkuReferPrice(String skuReferPrice) {
            this.skuReferPrice = skuReferPrice;
        }
    }
}
