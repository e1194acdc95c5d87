/*
 * Response model for a nested product list. rmdlist holds FanLoveProduct modules, and each module
 * is tagged with a module ID and a data source ID and carries a list of Product entries. Each
 * Product holds display text, prices, rule descriptions, an optional video, a list of Fans and a
 * SharePlusModel. Every class is plain fields with getters and setters, so the code that fills and
 * reads the values must keep any rules about how they relate.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class RKFansLoveModel extends BaseResponse implements IProguardKeeper {


    /**
     * Null when never set, so callers that iterate it must expect null as well as an empty list.
     */
    private List<FanLoveProduct> rmdlist;

    public List<FanLoveProduct> getRmdlist() {
        return rmdlist;
    }

    public void setRmdlist(List<FanLoveProduct> rmdlist) {
        this.rmdlist = rmdlist;
    }

/**
 * Share plan details attached to a Product: a plan ID, a strategy type kept as a raw String, and
 * an int commission amount whose unit this class does not fix.
 */
public static class SharePlusModel implements IProguardKeeper {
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
}

/**
 * One fan entry with an ID and a picture string; neither String is checked for format.
 */
public static class Fans implements IProguardKeeper {
    private String uid;
    private String pic;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}

    /**
     * Single product entry. Each field maps one-to-one to a getter and setter, and no values are
     * derived.
     */
    public static class Product{
        /**
         * shareMoney, sellprice, marketprice and commissionAmount are all ints, and this class
         * fixes no currency unit for any of them.
         */
        private int shareMoney;

        private String recReason;


        private String skuid;
        private String skuname;
        /**
         * global and operation are int codes stored next to their display texts, globaltext and
         * operationtext. Nothing here keeps a code and its text in step.
         */
        private int global;
        private String globaltext;
        private int operation;
        private String operationtext;
        private String rectype;
        private String reccopy;
        /*** 商品图url*/
        private String picurl;
        /*** 销售价*/
        private int sellprice;
        /*** 市场价*/
        private int marketprice;
        /**
         * ruleTypeDesc holds the full list of rule descriptions and ruleTypeDescSimple holds a
         * single string; the two are set independently.
         */
        private List<String> ruleTypeDesc;
        private String ruleTypeDescSimple;
        private String itemPriceName;

        /**
         * video stays null unless set, so a null check separates products that have no video.
         */
        private String video;


        private List<Fans> fansList;

        /**
         * fansCount is stored apart from fansList, so it need not equal fansList.size(), and
         * either one may be set without the other.
         */
        private int fansCount;

        private int cashbackFlag;

        /**
         * Null unless set. The getter returns the stored object itself, so changes made to it are
         * visible through this Product.
         */
        private SharePlusModel sharePlus;

        private String shelfOnId;

        public String getRectype() {
            return rectype;
        }

        public void setRectype(String rectype) {
            this.rectype = rectype;
        }

        public String getReccopy() {
            return reccopy;
        }

        public void setReccopy(String reccopy) {
            this.reccopy = reccopy;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public String getSkuname() {
            return skuname;
        }

        public void setSkuname(String skuname) {
            this.skuname = skuname;
        }

        public int getGlobal() {
            return global;
        }

        public void setGlobal(int global) {
            this.global = global;
        }

        public String getGlobaltext() {
            return globaltext;
        }

        public void setGlobaltext(String globaltext) {
            this.globaltext = globaltext;
        }

        public int getOperation() {
            return operation;
        }

        public void setOperation(int operation) {
            this.operation = operation;
        }

        public String getOperationtext() {
            return operationtext;
        }

        public void setOperationtext(String operationtext) {
            this.operationtext = operationtext;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public int getSellprice() {
            return sellprice;
        }

        public void setSellprice(int sellprice) {
            this.sellprice = sellprice;
        }

        public int getMarketprice() {
            return marketprice;
        }

        public void setMarketprice(int marketprice) {
            this.marketprice = marketprice;
        }

        public List<String> getRuleTypeDesc() {
            return ruleTypeDesc;
        }

        public void setRuleTypeDesc(List<String> ruleTypeDesc) {
            this.ruleTypeDesc = ruleTypeDesc;
        }

        public String getRuleTypeDescSimple() {
            return ruleTypeDescSimple;
        }

        public void setRuleTypeDescSimple(String ruleTypeDescSimple) {
            this.ruleTypeDescSimple = ruleTypeDescSimple;
        }

        public String getItemPriceName() {
            return itemPriceName;
        }

        public void setItemPriceName(String itemPriceName) {
            this.itemPriceName = itemPriceName;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public int getShareMoney() {
            return shareMoney;
        }

        public void setShareMoney(int shareMoney) {
            this.shareMoney = shareMoney;
        }

        public String getShelfOnId() {
            return shelfOnId;
        }

        public void setShelfOnId(String shelfOnId) {
            this.shelfOnId = shelfOnId;
        }

        public int getCashbackFlag() {
            return cashbackFlag;
        }

        public void setCashbackFlag(int cashbackFlag) {
            this.cashbackFlag = cashbackFlag;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public List<Fans> getFansList() {
            return fansList;
        }

        public void setFansList(List<Fans> fansList) {
            this.fansList = fansList;
        }

        public String getRecReason() {
            return recReason;
        }

        public void setRecReason(String recReason) {
            this.recReason = recReason;
        }

        public SharePlusModel getSharePlus() {
            return sharePlus;
        }

        public void setSharePlus(SharePlusModel sharePlus) {
            this.sharePlus = sharePlus;
        }
    }

    /**
     * One module of the response, grouping Product entries under a moduleId and a datasourceId.
     */
    public static class FanLoveProduct{
        private String moduleId;
        private String datasourceId;
        /**
         * Named data, but it holds the Product list directly rather than a wrapper object.
         */
        private List<Product> data;



        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getDatasourceId() {
            return datasourceId;
        }

        public void setDatasourceId(String datasourceId) {
            this.datasourceId = datasourceId;
        }

        public List<Product> getData() {
            return data;
        }

        public void setData(List<Product> data) {
            this.data = data;
        }
    }
}
