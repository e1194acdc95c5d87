/*
 * Describes a hot-goods response: RKHotGoodsModel adds a Data wrapper to BaseResponse, Data holds
 * the HotGoods list, and each HotGoods may carry Pminfo entries and a SharePlusModel commission.
 * Most members are plain field accessors. The exceptions turn raw int codes into booleans and hide
 * commissions whose plan id is empty or "0". Callers reach items through getData().getList(), and
 * either step can be null when no value was set.
 */
package com.lorlera.customapplication.ui.card.model;

import android.text.TextUtils;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class RKHotGoodsModel extends BaseResponse implements IProguardKeeper {

    /**
     * Null until setData is called; getData returns the stored reference as it is.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper {

        private List<HotGoods> list;

        public List<HotGoods> getList() {
            return list;
        }

        public void setList(List<HotGoods> list) {
            this.list = list;
        }

    }

    /**
     * One hot-goods item. Prices and counts are raw ints and nothing here converts their units.
     * Several flags are stored as ints but read back as booleans, so some setter and getter pairs
     * do not use the same type.
     */
    public static class HotGoods implements IProguardKeeper {

        private String skuTitle;
        private String skuId;
        private String skuPicCdnUrl;
        private String brandNo;
        private int skuIsGlobal;
        private int pmprice;
        private String videoUrl;
        private int flag;
        private boolean  hasStock;
        private int skuIsNew;
        private boolean valid;
        /**
         * May be null or empty; nothing here supplies a default list.
         */
        private List<Pminfo> pminfoList;
        private int skuBuyLimit;
        /**
         * Stored as the raw code; only getSkuOperationModel interprets it.
         */
        private int skuOperationModel;
        private String categoryId;
        private int areaPrice;
        private String sellerId;
        private int sharePrice;
        private String spuId;
        private boolean status;
        private int saleNum;
        private String activityId;
        private SharePlusModel skuCommission;

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public boolean isHasStock() {
            return hasStock;
        }

        public void setHasStock(boolean hasStock) {
            this.hasStock = hasStock;
        }

        public String getBrandNo() {
            return brandNo;
        }

        public void setBrandNo(String brandNo) {
            this.brandNo = brandNo;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public int getPmprice() {
            return pmprice;
        }

        public void setPmprice(int pmprice) {
            this.pmprice = pmprice;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public int getSharePrice() {
            return sharePrice;
        }

        public void setSharePrice(int sharePrice) {
            this.sharePrice = sharePrice;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public int getSkuIsGlobal() {
            return skuIsGlobal;
        }

        public void setSkuIsGlobal(int skuIsGlobal) {
            this.skuIsGlobal = skuIsGlobal;
        }

        /**
         * Returns true only for codes 1 and 5: 5 gives true, while 0 or 2 gives false. The raw
         * code cannot be read back through this class.
         */
        public boolean getSkuOperationModel() {
            return skuOperationModel == 1 || skuOperationModel==5 ;
        }

        public void setSkuOperationModel(int skuOperationModel) {
            this.skuOperationModel = skuOperationModel;
        }

        public String getSkuPicCdnUrl() {
            return skuPicCdnUrl;
        }

        public void setSkuPicCdnUrl(String skuPicCdnUrl) {
            this.skuPicCdnUrl = skuPicCdnUrl;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        /**
         * True only when the stored code is exactly 1; 0, 2 or any other value reads as false.
         */
        public boolean getSkuIsNew() {
            return skuIsNew == 1;
        }

        public void setSkuIsNew(int skuIsNew) {
            this.skuIsNew = skuIsNew;
        }

        public String getSkuTitle() {
            return skuTitle;
        }

        public void setSkuTitle(String skuTitle) {
            this.skuTitle = skuTitle;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getSkuBuyLimit() {
            return skuBuyLimit;
        }

        public void setSkuBuyLimit(int skuBuyLimit) {
            this.skuBuyLimit = skuBuyLimit;
        }

        public String getSpuId() {
            return spuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

        public int getAreaPrice() {
            return areaPrice;
        }

        public void setAreaPrice(int areaPrice) {
            this.areaPrice = areaPrice;
        }

        public List<Pminfo> getPminfoList() {
            return pminfoList;
        }

        public void setPminfoList(List<Pminfo> pminfoList) {
            this.pminfoList = pminfoList;
        }

        public int getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(int saleNum) {
            this.saleNum = saleNum;
        }

        /**
         * Returns the commission only when it is non-null and valid() accepts it, and returns null
         * otherwise. A commission whose planId is "0" is kept by the setter but reads back as null
         * here, so callers must null-check even after setting a value.
         */
        public SharePlusModel getSkuCommission() {
            return skuCommission!=null&&skuCommission.valid()?skuCommission:null;
        }

        public void setSkuCommission(SharePlusModel skuCommission) {
            this.skuCommission = skuCommission;
        }
    }

    /**
     * Text entries attached to an item through pminfoList. p1 is declared after its accessors but
     * is an ordinary field like the other two.
     */
    public static class Pminfo implements IProguardKeeper {

        private String pmmark;
        private String pmdesc;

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

        private String p1;
    }

    /**
     * Commission details for an item; commissionAmount is a raw int, and nothing here handles its
     * unit.
     */
    public static class SharePlusModel implements  IProguardKeeper{
        private String planId;
        private String strategyType;
        private int commissionAmount;

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getStrategyType() {
            return strategyType;
        }

        public void setStrategyType(String strategyType) {
            this.strategyType = strategyType;
        }

        public int getCommissionAmount() {
            return commissionAmount;
        }

        public void setCommissionAmount(int commissionAmount) {
            this.commissionAmount = commissionAmount;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so a planId of null, "" or "0" fails and
         * "12" passes. A value such as " 0" passes, because the comparison with "0" is exact.
         */
        public boolean valid(){
            return !TextUtils.isEmpty(planId)&&!TextUtils.equals("0",planId);
        }
    }

}
