/*
 * Holds a store search response: a success flag, an error code and a content block with a count
 * and a list of store rows. Each row has shop details and a product list, and each product may
 * carry a promotion with its own list of promotion entries. RowsBean is a list item whose order
 * value is always 122. getDisplayedProducts turns a row's products into exactly three display
 * slots, cached after the first call. Nothing here fills or checks the fields; deserialization
 * fills them, so any object field or list can be null.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.ArrayList;
import java.util.List;

/**
 * success and errorCode are separate fields, and no code here keeps them consistent; content can
 * be null whatever the flag says.
 */
public class MMZSearchStoreResponseModel implements IProguardKeeper {


    private boolean success;
    private String errorCode;

    private ContentBean content;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * count is stored as received and is not derived from rows.size(), so the two can differ.
     */
    public static class ContentBean implements IProguardKeeper{

        private int count;
        private List<RowsBean> rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

    }

    /**
     * One store entry shown as a list item, with its icon, name, id, operation value, business id
     * and products.
     */
    public static class RowsBean implements ItemPlaceHolder, IProguardKeeper{

        private String icon;
        private String shopName;
        private String shopId;
        private int operation;
        private List<ProductsBean> products;

        /**
         * This cache is filled on the first getDisplayedProducts call, and setProducts does not
         * clear it.
         */
        private List<ProductsBean> displayedProducts;//固定3个，不足时以空商品补齐

        private String businessId;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public int getOperation() {
            return operation;
        }

        public void setOperation(int operation) {
            this.operation = operation;
        }

        public String getShopName() {
            return shopName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        /**
         * Returns the cached list if one exists. Otherwise it fills three slots by index, taking
         * products.get(i) when that index exists and an empty ProductsBean when it does not. For
         * example, one product gives [p0, empty, empty], five products give their first three, and
         * null products give three empty beans. If products change after the first call, the old
         * result is still returned.
         */
        public List<ProductsBean> getDisplayedProducts() {
            if(this.displayedProducts != null){
                return this.displayedProducts;
            }
            this.displayedProducts = new ArrayList<>();
            int desplayCount = 3;
            for (int i = 0; i < desplayCount; i++) {
                // The null check and the size check are made for each index, so a short or missing
                // list pads the remaining slots and never throws.
                if (this.products != null && this.products.size() > i){
                    this.displayedProducts.add(this.products.get(i));
                }else{
                    // Padding beans have every field null, so code that shows them must cope with
                    // null titles, prices and images.
                    this.displayedProducts.add(new ProductsBean());
                }
            }
            return this.displayedProducts;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }


        /**
         * Every store row returns the same constant order value, so all rows share one item kind.
         */
        @Override
        public int getOrder() {
            return 122;
        }
    }

    /**
     * One product inside a store row. Prices come in mixed types: areaPrice and shareRatio are
     * strings and skuReferPrice is a boxed Integer.
     */
    public static class ProductsBean implements IProguardKeeper{

        private String areaPrice;
        private String skuId;
        private String skuTitle;
        /**
         * This is a boxed Integer, so a missing value stays null; unboxing it into an int would
         * throw a NullPointerException.
         */
        private Integer skuReferPrice;
        private String shareRatio;
        private String skuPicCdnUrl;

        public String getShareRatio() {
            return shareRatio;
        }

        public void setShareRatio(String shareRatio) {
            this.shareRatio = shareRatio;
        }

        public Integer getSkuReferPrice() {
            return skuReferPrice;
        }

        public void setSkuReferPrice(Integer skuReferPrice) {
            this.skuReferPrice = skuReferPrice;
        }

        public String getSkuPicCdnUrl() {
            return skuPicCdnUrl;
        }

        public void setSkuPicCdnUrl(String skuPicCdnUrl) {
            this.skuPicCdnUrl = skuPicCdnUrl;
        }

        public String getAreaPrice() {
            return areaPrice;
        }

        public void setAreaPrice(String areaPrice) {
            this.areaPrice = areaPrice;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuTitle() {
            return skuTitle;
        }

        public void setSkuTitle(String skuTitle) {
            this.skuTitle = skuTitle;
        }

        /**
         * The promotion stays null when the product has none, so read it with a null check.
         */
        private PromotionBean promotion;

        public PromotionBean getPromotion() {
            return promotion;
        }

        public void setPromotion(PromotionBean promotion) {
            this.promotion = promotion;
        }

    }

    /**
     * Promotion details for a product. The numeric fields are primitive longs, so a missing value
     * reads as 0, not null.
     */
    public static class PromotionBean implements IProguardKeeper{
        public long getPmprice() {
            return pmprice;
        }

        public void setPmprice(long pmprice) {
            this.pmprice = pmprice;
        }

        private long pmprice;
        private String shareRatio;

        public String getShareRatio() {
            return shareRatio;
        }

        public void setShareRatio(String shareRatio) {
            this.shareRatio = shareRatio;
        }

        private String vipprice;

        public String getVipprice() {
            return vipprice;
        }

        public void setVipprice(String vipprice) {
            this.vipprice = vipprice;
        }

        /**
         * curTime and prePriceStartTime are raw longs stored as received; no code here compares
         * them or says what unit they use.
         */
        private long curTime;
        private String prePriceName;
        private long prePriceStartTime;
        private String preMultiPrice;
        private String prePriceTheme;
        /**
         * This can be null when no promotion entries are sent.
         */
        private List<PminfoBean> pminfo;

        public String getPrePriceTheme() {
            return prePriceTheme;
        }

        public void setPrePriceTheme(String prePriceTheme) {
            this.prePriceTheme = prePriceTheme;
        }

        public String getPrePriceName() {
            return prePriceName;
        }

        public void setPrePriceName(String prePriceName) {
            this.prePriceName = prePriceName;
        }

        public String getPreMultiPrice() {
            return preMultiPrice;
        }

        public void setPreMultiPrice(String preMultiPrice) {
            this.preMultiPrice = preMultiPrice;
        }

        public long getCurTime() {
            return curTime;
        }

        public void setCurTime(long curTime) {
            this.curTime = curTime;
        }

        public long getPrePriceStartTime() {
            return prePriceStartTime;
        }

        public void setPrePriceStartTime(long prePriceStartTime) {
            this.prePriceStartTime = prePriceStartTime;
        }

        public List<PminfoBean> getPminfo() {
            return pminfo;
        }

        public void setPminfo(List<PminfoBean> pminfo) {
            this.pminfo = pminfo;
        }


    }

    /**
     * One promotion entry with three string fields and no logic.
     */
    public static class PminfoBean implements IProguardKeeper{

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
