/*
 * Recommendation response: a count, a row value, a message id and a list of recommended products,
 * extending the shared RespModel. The response and its nested types are list items told apart by
 * getOrder: 102 for the response, 170 or 17 for a product depending on its grid flag, 17 for a
 * left-right pair, 18 for a tip row and 25 for an end row. RecommendModel carries product data and
 * two derived flags. isSelf is true when operation is 1 or 5, and isGlobal is true when global is
 * 1. RecommendModelStub groups two products into one row, while RecommendModelTip and
 * RecommendModelEnd have no state and only supply their order values.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.RespModel;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.ArrayList;
import java.util.List;

public class RecommendRespModel extends RespModel implements ItemPlaceHolder, IProguardKeeper {

    private int count;
    private int row;
    private String msgid;
    private List<RecommendModel> rmdlist;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Never returns null. When rmdlist is null it returns a new empty ArrayList that is not
     * stored, so anything added to that result is lost, and each call gives a different instance.
     */
    public List<RecommendModel> getRmdlist() {
        return rmdlist == null ? new ArrayList<RecommendModel>() : rmdlist;
    }

    public void setRmdlist(List<RecommendModel> rmdlist) {
        this.rmdlist = rmdlist;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    /**
     * Constant order value for the response itself, different from the values of its nested items.
     */
    @Override
    public int getOrder() {
        return 102;
    }

    /**
     * One recommended product. Prices are ints and their unit is not stated here.
     */
    public static class RecommendModel implements ItemPlaceHolder, IProguardKeeper {
        private String skuid;
        private String picurl;
        private int marketprice;
        private int sellprice;
        private String skuname;
        private String storeid;
        private int cashbackFlag;//返现标识
        private List<String> ruleTypeDesc;//返现标识描述
        private String itemPriceName;//商品价格名称说明
        private String channelid;

        private boolean isGrid;
        private int global;//是否全球购:0:否，1:是
        private String globaltext;//商品标签
        private String operationtext;//商品标签
        /**
         * Read by isSelf, which treats the values 1 and 5 specially.
         */
        private int operation;

        private int specification;//已知规格
        private int position;
        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * True only for operation 1 or 5; for example 3, or the default 0, gives false.
         */
        public boolean isSelf() {
            return (operation == 1 || operation == 5);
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

        public int getSpecification() {
            return specification;
        }

        public void setSpecification(int specification) {
            this.specification = specification;
        }



        /**
         * The boolean field is named isGrid while the setter is setGrid, so the bean property is
         * "grid".
         */
        public boolean isGrid() {
            return isGrid;
        }

        public void setGrid(boolean grid) {
            isGrid = grid;
        }

        public int getSellprice() {
            return sellprice;
        }

        public void setSellprice(int sellprice) {
            this.sellprice = sellprice;
        }

        public int getGlobal() {
            return global;
        }

        public void setGlobal(int global) {
            this.global = global;
        }


        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public int getMarketprice() {
            return marketprice;
        }

        public void setMarketprice(int marketprice) {
            this.marketprice = marketprice;
        }

        public String getSkuname() {
            return skuname;
        }

        public void setSkuname(String skuname) {
            this.skuname = skuname;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        /**
         * Only the exact value 1 counts; 0 and any other value, such as 2, give false.
         */
        public boolean isGlobal() {
            return global == 1;
        }

        public int getCashbackFlag() {
            return cashbackFlag;
        }

        public void setCashbackFlag(int cashbackFlag) {
            this.cashbackFlag = cashbackFlag;
        }

        public List<String> getRuleTypeDesc() {
            return ruleTypeDesc;
        }

        public void setRuleTypeDesc(List<String> ruleTypeDesc) {
            this.ruleTypeDesc = ruleTypeDesc;
        }

        public String getItemPriceName() {
            return itemPriceName;
        }

        public void setItemPriceName(String itemPriceName) {
            this.itemPriceName = itemPriceName;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        /**
         * The order depends on isGrid, 170 when true and 17 when false, so setGrid must run before
         * the item's order is read.
         */
        @Override
        public int getOrder() {
            if (isGrid) {
                return 170;
            } else {
                return 17;
            }
        }
    }

    /**
     * Pairs two products into one row. Either side may be null when it is never set, and the row's
     * order value, 17, matches a non-grid RecommendModel.
     */
    public static class RecommendModelStub implements ItemPlaceHolder, IProguardKeeper {
        private RecommendModel leftModel;
        private RecommendModel rightModel;

        public RecommendModel getLeftModel() {
            return leftModel;
        }

        public void setLeftModel(RecommendModel leftModel) {
            this.leftModel = leftModel;
        }

        public RecommendModel getRightModel() {
            return rightModel;
        }

        public void setRightModel(RecommendModel rightModel) {
            this.rightModel = rightModel;
        }

        @Override
        public int getOrder() {
            return 17;
        }
    }

    /**
     * A row with no state that only supplies order value 18.
     */
    public static class RecommendModelTip implements ItemPlaceHolder, IProguardKeeper {

        @Override
        public int getOrder() {
            return 18;
        }

    }

    /**
     * A row with no state that only supplies order value 25.
     */
    public static class RecommendModelEnd implements ItemPlaceHolder, IProguardKeeper {

        @Override
        public int getOrder() {
            return 25;
        }

    }

}
