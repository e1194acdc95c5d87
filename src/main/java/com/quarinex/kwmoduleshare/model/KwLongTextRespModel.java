/*
 * Holds the multi-product long-text response as nested plain classes. The top level carries code,
 * msg and data. data.content is a Bean holding a per-product list, a hot-sale title and link, and
 * the sku ids reported as errors. Any level may be null when the response leaves it out, so
 * readers walk it with null checks.
 */
package com.quarinex.kwmoduleshare.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * 多商品长文案接口返回；code 为 "10000" 成功，"1024" 需重新登录
 */
public class KwLongTextRespModel implements IProguardKeeper {
    private String code;
    /**
     * Text sent alongside code; nothing in this class interprets it.
     */
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper {
        /**
         * A single Bean, not a list: there is one content object per response.
         */
        private Bean content;

        public Bean getContent() {
            return content;
        }

        public void setContent(Bean content) {
            this.content = content;
        }
    }

    public static class Bean implements IProguardKeeper {
        /**
         * One Info per product, each with its title, recommend text, pmprice and purchase link.
         */
        private List<Info> commodityShareDataList;
        private String hotSaleShareTitle;
        private String hotSaleShareLink;
        /**
         * Sku ids the response lists as errors, kept separate from commodityShareDataList.
         */
        private List<String> errorSkuIds;

        public List<Info> getCommodityShareDataList() {
            return commodityShareDataList;
        }

        public void setCommodityShareDataList(List<Info> commodityShareDataList) {
            this.commodityShareDataList = commodityShareDataList;
        }

        public String getHotSaleShareTitle() {
            return hotSaleShareTitle;
        }

        public void setHotSaleShareTitle(String hotSaleShareTitle) {
            this.hotSaleShareTitle = hotSaleShareTitle;
        }

        public String getHotSaleShareLink() {
            return hotSaleShareLink;
        }

        public void setHotSaleShareLink(String hotSaleShareLink) {
            this.hotSaleShareLink = hotSaleShareLink;
        }

        public List<String> getErrorSkuIds() {
            return errorSkuIds;
        }

        public void setErrorSkuIds(List<String> errorSkuIds) {
            this.errorSkuIds = errorSkuIds;
        }
    }

    public static class Info implements IProguardKeeper {
        private String skuTitle;
        private String recommend;
        /**
         * Kept as the string the response sends, with no numeric parsing here.
         */
        private String pmprice;
        /**
         * Per-product link, distinct from the hot-sale link on Bean.
         */
        private String purchaseLink;

        public String getSkuTitle() {
            return skuTitle;
        }

        public void setSkuTitle(String skuTitle) {
            this.skuTitle = skuTitle;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        public String getPmprice() {
            return pmprice;
        }

        public void setPmprice(String pmprice) {
            this.pmprice = pmprice;
        }

        public String getPurchaseLink() {
            return purchaseLink;
        }

        public void setPurchaseLink(String purchaseLink) {
            this.purchaseLink = purchaseLink;
        }
    }
}
