/*
 * Describes the product search response: a status code, message and success flag wrap content
 * whose result holds the list of products. The fragment walks content, result and list in that
 * order. Because Product implements ItemPlaceHolder, that list goes straight into the adapter's
 * items. Each product may carry a Promotion, whose price feeds the share subtitle.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class KwSocialebSearchProductResponseModule implements IProguardKeeper{

    private String code;

    private String msg;

    /**
     * Boxed, so an absent flag stays null, and unboxing it in a condition would throw
     * NullPointerException.
     */
    private Boolean success;

    /**
     * Null when the response has no content; the fragment checks it before reading further.
     */
    private ContentResult content;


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

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public ContentResult getContent() {
        return content;
    }

    public void setContent(ContentResult content) {
        this.content = content;
    }
//content
public static class ContentResult implements IProguardKeeper {
    /**
     * Has no access modifier, so classes in this package can reach it without the getter.
     */
    Content result;

    public Content getResult() {
        return result;
    }

    public void setResult(Content result) {
        this.result = result;
    }
}


    /**
     * The page of products sits one level below ContentResult and is reached as content, then
     * result, then list.
     */
    public static  class Content implements IProguardKeeper {
        /**
         * Elements are Product, so the whole list can be passed to addAll on a List of
         * ItemPlaceHolder.
         */
        List<Product> list;

        public List<Product> getList() {
            return list;
        }

        public void setList(List<Product> list) {
            this.list = list;
        }
    }

    /**
     * Serves both as a list placeholder and as a data holder: the fragment shows it directly and
     * reads its title, picture, sku id and promotion when sharing.
     */
    public static class Product implements ItemPlaceHolder, IProguardKeeper {
        int areaPmPrice8000;
        int areaStoreStock8000;
        int skuCooperatorId;
        String skuBrandId;
        long shareEndTime;
        long shareStartTime;
        String skuCategoryId;
        String skuPicCdnUrl;
        String shareRatio;
        String spuId;
        /**
         * Boxed, so an absent reference price stays null instead of becoming 0.
         */
        Integer skuReferPrice;
        String skuId;
        Promotion promotion;
        /**
         * Starts true, so a product whose value is never set reads as joined.
         */
        private boolean joinStore = true;
        String skuTitle;

        public String getSkuTitle() {
            return skuTitle;
        }

        public void setSkuTitle(String skuTitle) {
            this.skuTitle = skuTitle;
        }

        public String getShareRatio() {
            return shareRatio;
        }

        public void setShareRatio(String shareRatio) {
            this.shareRatio = shareRatio;
        }

        public String getSkuBrandId() {
            return skuBrandId;
        }

        public void setSkuBrandId(String skuBrandId) {
            this.skuBrandId = skuBrandId;
        }

        public String getSkuPicCdnUrl() {
            return skuPicCdnUrl;
        }

        public void setSkuPicCdnUrl(String skuPicCdnUrl) {
            this.skuPicCdnUrl = skuPicCdnUrl;
        }

        public int getAreaPmPrice8000() {
            return areaPmPrice8000;
        }

        public void setAreaPmPrice8000(int areaPmPrice8000) {
            this.areaPmPrice8000 = areaPmPrice8000;
        }

        public long getShareEndTime() {
            return shareEndTime;
        }

        public void setShareEndTime(long shareEndTime) {
            this.shareEndTime = shareEndTime;
        }

        public long getShareStartTime() {
            return shareStartTime;
        }

        public void setShareStartTime(long shareStartTime) {
            this.shareStartTime = shareStartTime;
        }

        public String getSkuCategoryId() {
            return skuCategoryId;
        }

        public void setSkuCategoryId(String skuCategoryId) {
            this.skuCategoryId = skuCategoryId;
        }

        public int getAreaStoreStock8000() {
            return areaStoreStock8000;
        }

        public void setAreaStoreStock8000(int areaStoreStock8000) {
            this.areaStoreStock8000 = areaStoreStock8000;
        }

        public int getSkuCooperatorId() {
            return skuCooperatorId;
        }

        public void setSkuCooperatorId(int skuCooperatorId) {
            this.skuCooperatorId = skuCooperatorId;
        }

        public String getSpuId() {
            return spuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

        public Integer getSkuReferPrice() {
            return skuReferPrice;
        }

        public void setSkuReferPrice(Integer skuReferPrice) {
            this.skuReferPrice = skuReferPrice;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public Promotion getPromotion() {
            return promotion;
        }

        public void setPromotion(Promotion promotion) {
            this.promotion = promotion;
        }

        public boolean isJoinStore() {
            return joinStore;
        }

        public void setJoinStore(boolean joinStore) {
            this.joinStore = joinStore;
        }

        /**
         * Every product reports the same fixed order value, 701.
         */
        @Override
        public int getOrder() {
            return 701;
        }
    }

    /**
     * Holds a product's promotion values; the share subtitle is built from pmprice through
     * StringUtils.getUnitYuan.
     */
    public static class Promotion implements IProguardKeeper {
        boolean pmFlag;
        long curTime;
        /**
         * Kept as an int; the fragment passes it to getUnitYuan for display.
         */
        int pmprice;
        long prePriceStartTime;
        String prePriceTheme;
        String prePriceName;
        int preMultiPrice;

        public int getPreMultiPrice() {
            return preMultiPrice;
        }

        public void setPreMultiPrice(int preMultiPrice) {
            this.preMultiPrice = preMultiPrice;
        }

        public long getCurTime() {
            return curTime;
        }

        public void setCurTime(long curTime) {
            this.curTime = curTime;
        }

        public int getPmprice() {
            return pmprice;
        }

        public void setPmprice(int pmprice) {
            this.pmprice = pmprice;
        }

        public String getPrePriceName() {
            return prePriceName;
        }

        public void setPrePriceName(String prePriceName) {
            this.prePriceName = prePriceName;
        }

        public String getPrePriceTheme() {
            return prePriceTheme;
        }

        public void setPrePriceTheme(String prePriceTheme) {
            this.prePriceTheme = prePriceTheme;
        }

        public long getPrePriceStartTime() {
            return prePriceStartTime;
        }

        public void setPrePriceStartTime(long prePriceStartTime) {
            this.prePriceStartTime = prePriceStartTime;
        }

        public boolean isPmFlag() {
            return pmFlag;
        }

        public void setPmFlag(boolean pmFlag) {
            this.pmFlag = pmFlag;
        }
    }




}
