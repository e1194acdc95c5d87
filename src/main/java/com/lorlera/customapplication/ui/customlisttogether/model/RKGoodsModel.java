/*
 * Describes a goods-list response. The BaseResponse subclass holds one Content, which holds one
 * Product wrapper carrying a count and a list of Row items. Each Row carries one item's price,
 * stock, store, sharing and media fields, plus an optional Promotion that in turn holds a list of
 * Pminfo entries. Reading an item walks getContent(), getProducts(), getRows(), and any step may
 * be null if it was never set. Row adds the derived checks self(), isGlobal() and isNew(), and
 * getItemPmPrice() picks between the promotion price and the area price.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class RKGoodsModel extends BaseResponse implements IProguardKeeper {
    /**
     * Root of the payload; it stays null until setContent is called, so callers must null-check
     * before descending.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Middle layer between the response and the Product wrapper; it holds nothing else.
     */
    public static class Content implements IProguardKeeper{
        /**
         * A single Product object despite the plural name; the item list itself sits one level
         * down in its rows.
         */
        private Product products;

        public Product getProducts() {
            return products;
        }

        public void setProducts(Product products) {
            this.products = products;
        }
    }


    /**
     * Wrapper inside Content that pairs a total count with the list of Row items.
     */
    public static class Product implements IProguardKeeper{
        /**
         * Set independently of rows; nothing here keeps it equal to rows.size(), so a count of 100
         * beside 20 rows is representable.
         */
        private int count;
        /**
         * getRows returns this same list instance, so changes a caller makes to it show up in the
         * model.
         */
        private List<Row> rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Row> getRows() {
            return rows;
        }

        public void setRows(List<Row> rows) {
            this.rows = rows;
        }
    }

    /**
     * One goods item; prices are held as int while skuReferPrice is a String, so the two kinds of
     * price field need different handling.
     */
    public static class Row implements IProguardKeeper {
        private String skuId;
        private String skuPicCdnUrl;
        private String skuTitle;
        private List<String> coreAttrs;
        /**
         * Fallback price that getItemPmPrice uses when no Promotion object is attached.
         */
        private int areaPrice;
        /**
         * Optional; when null, getItemPmPrice falls back to areaPrice.
         */
        private Promotion promotion;
        private int skuCommentNum;
        private String salesLabelUrl;
        private boolean hasCityStock;
        private boolean hasMallStock;
        private int position;
        private String skuReferPrice;
        /**
         * Read by isGlobal, which treats only the value 1 as true; 0, 2 or any other value counts
         * as not global.
         */
        private int skuIsGlobal;
        /**
         * Read by self(); only the values 1 and 5 make that check true.
         */
        private int skuOperationModel;

        /**
         * Read by isNew, which is true only for the value 1.
         */
        private int skuIsNew;

        /**
         * Boolean named isGrid with accessors isGrid() and setGrid(boolean); the setter assigns
         * without this. because its parameter is named grid.
         */
        private boolean isGrid;

        private String storeName;
        private String storeId;
        private String couponId;
        private String promotionId;
        private String cardId;

        private int specification;

        private double shareRatio;

        /**
         * Held as a String, not a number, so any paging arithmetic needs parsing first.
         */
        private String currentPageIndex;

        private String videoUrl;

        /**
         * A separate flag from hasCityStock and hasMallStock; none of the three is derived from
         * the others here.
         */
        private boolean hasStock;

        private String shelfOnId;

        private int opt;

        private String activityId;
        /**
         * sharePrice and the sharePlusPrice field declared further down are separate values, each
         * with its own setter.
         */
        private int sharePrice;

        public int getOpt() {
            return opt;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setOpt(int opt) {
            this.opt = opt;
        }

        public int getSharePrice() {
            return sharePrice;
        }

        public void setSharePrice(int sharePrice) {
            this.sharePrice = sharePrice;
        }

        public String getShelfOnId() {
            return shelfOnId;
        }

        public void setShelfOnId(String shelfOnId) {
            this.shelfOnId = shelfOnId;
        }

        public int getSkuIsGlobal() {
            return skuIsGlobal;
        }

        public void setSkuIsGlobal(int skuIsGlobal) {
            this.skuIsGlobal = skuIsGlobal;
        }

        public int getAreaPrice() {
            return areaPrice;
        }

        public void setAreaPrice(int areaPrice) {
            this.areaPrice = areaPrice;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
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

        public int getSkuCommentNum() {
            return skuCommentNum;
        }

        public void setSkuCommentNum(int skuCommentNum) {
            this.skuCommentNum = skuCommentNum;
        }

        public boolean isHasCityStock() {
            return hasCityStock;
        }

        public void setHasCityStock(boolean hasCityStock) {
            this.hasCityStock = hasCityStock;
        }

        public boolean isHasMallStock() {
            return hasMallStock;
        }

        public void setHasMallStock(boolean hasMallStock) {
            this.hasMallStock = hasMallStock;
        }

        public List<String> getCoreAttrs() {
            return coreAttrs;
        }

        public void setCoreAttrs(List<String> coreAttrs) {
            this.coreAttrs = coreAttrs;
        }

        public int getSkuOperationModel() {
            return skuOperationModel;
        }

        public void setSkuOperationModel(int skuOperationModel) {
            this.skuOperationModel = skuOperationModel;
        }

        public String getSalesLabelUrl() {
            return salesLabelUrl;
        }

        public void setSalesLabelUrl(String salesLabelUrl) {
            this.salesLabelUrl = salesLabelUrl;
        }

        public String getCurrentPageIndex() {
            return currentPageIndex;
        }

        public void setCurrentPageIndex(String currentPageIndex) {
            this.currentPageIndex = currentPageIndex;
        }

        public String getSkuReferPrice() {
            return skuReferPrice;
        }

        public void setSkuReferPrice(String skuReferPrice) {
            this.skuReferPrice = skuReferPrice;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public Promotion getPromotion() {
            return promotion;
        }

        public void setPromotion(Promotion promotion) {
            this.promotion = promotion;
        }

        public int getSkuIsNew() {
            return skuIsNew;
        }

        public void setSkuIsNew(int skuIsNew) {
            this.skuIsNew = skuIsNew;
        }

        public boolean isGrid() {
            return isGrid;
        }

        public void setGrid(boolean grid) {
            isGrid = grid;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public int getSpecification() {
            return specification;
        }

        public void setSpecification(int specification) {
            this.specification = specification;
        }

        public double getShareRatio() {
            return shareRatio;
        }

        public void setShareRatio(double shareRatio) {
            this.shareRatio = shareRatio;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public boolean isHasStock() {
            return hasStock;
        }

        public void setHasStock(boolean hasStock) {
            this.hasStock = hasStock;
        }

        // operation models 1 and 5 count as self-operated
        public boolean self() {
            // Reads through the getter rather than the field; for example, model 2 or 0 returns
            // false.
            return getSkuOperationModel() == 1 || getSkuOperationModel() == 5;
        }

        public boolean isGlobal() {
            // Exact match on 1: a value of 1 returns true, and the default 0 returns false.
            return skuIsGlobal == 1;
        }

        /**
         * The choice depends on whether a Promotion object is present, not on its price. A
         * Promotion with pmprice 0 and an areaPrice of 1999 returns 0, while a null promotion
         * returns 1999.
         */
        public int getItemPmPrice() {
            if (getPromotion() != null) {
                return getPromotion().getPmprice();
            }
            return getAreaPrice();
        }

        public boolean isNew() {
            // Same rule as isGlobal: only the value 1 counts as new.
            return skuIsNew == 1;
        }

        /**
         * These three fields belong to Row even though they are declared after its helper methods.
         */
        private String sharePlusPlanId;
        private String sharePlusPlanType;
        private int sharePlusPrice;

        public String getSharePlusPlanId() {
            return sharePlusPlanId;
        }

        public void setSharePlusPlanId(String sharePlusPlanId) {
            this.sharePlusPlanId = sharePlusPlanId;
        }

        public String getSharePlusPlanType() {
            return sharePlusPlanType;
        }

        public void setSharePlusPlanType(String sharePlusPlanType) {
            this.sharePlusPlanType = sharePlusPlanType;
        }

        public int getSharePlusPrice() {
            return sharePlusPrice;
        }

        public void setSharePlusPrice(int sharePlusPrice) {
            this.sharePlusPrice = sharePlusPrice;
        }
    }

    /**
     * Mixes int price fields (pmprice, bgprice, preMultiPrice) with a String one (vipprice), so
     * callers cannot assume every price field has the same type.
     */
    public static class Promotion implements IProguardKeeper{

        /**
         * The value getItemPmPrice returns whenever a Promotion is attached to a Row.
         */
        private int pmprice;

        private String vipprice;

        private int bgprice;

        private String prePriceTheme;

        private int preMultiPrice;

        /**
         * Returned as the same list instance; it is null when never set.
         */
        private List<Pminfo> pminfo;


        public int getPmprice() {
            return pmprice;
        }

        public void setPmprice(int pmprice) {
            this.pmprice = pmprice;
        }

        public String getVipprice() {
            return vipprice;
        }

        public void setVipprice(String vipprice) {
            this.vipprice = vipprice;
        }

        public String getPrePriceTheme() {
            return prePriceTheme;
        }

        public void setPrePriceTheme(String prePriceTheme) {
            this.prePriceTheme = prePriceTheme;
        }

        public int getPreMultiPrice() {
            return preMultiPrice;
        }

        public void setPreMultiPrice(int preMultiPrice) {
            this.preMultiPrice = preMultiPrice;
        }

        public List<Pminfo> getPminfo() {
            return pminfo;
        }

        public void setPminfo(List<Pminfo> pminfo) {
            this.pminfo = pminfo;
        }

        public int getBgprice() {
            return bgprice;
        }

        public void setBgprice(int bgprice) {
            this.bgprice = bgprice;
        }
    }


    /**
     * Plain holder of three String fields with no derived logic.
     */
    public static class Pminfo implements IProguardKeeper{
        private String pmmark;
        private String pmdesc;
        private String p1;

        public String getPmmark() {
            return pmmark;
        }

        public void setPmmark(String pmmark) {
            this.pmmark = pmmark;
        }

        public String getPmdesc() {
            return pmdesc;
        }

        public void setPmdesc(String pmdesc) {
            this.pmdesc = pmdesc;
        }

        public String getP1() {
            return p1;
        }

        public void setP1(String p1) {
            this.p1 = p1;
        }
    }
}
