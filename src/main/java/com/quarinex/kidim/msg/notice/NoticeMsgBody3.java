/*
 * Data holder for an order-related notice: the order's codes, totals and reply details, plus a
 * list of ListEntity goods lines. Fields are reached only through matching setters and getters, no
 * value is derived, and the preview text is the customer-service reply.
 */
package com.quarinex.kidim.msg.notice;

import java.util.List;

public class NoticeMsgBody3 extends NoticeMsgBody {

    private String dealCode;
    /**
     * replyTime and reminderTime are longs, so when unset they read as 0 rather than null.
     */
    private long replyTime;
    /**
     * Amounts and counts are kept as the strings given, with no parsing or rounding here.
     */
    private String totalPay;
    private String allGoodsCount;
    private long reminderTime;
    private String customerServiceReply;
    private String commentContent;
    /**
     * repleyType keeps this spelling, and its setter and getter are named after it.
     */
    private String repleyType;
    private String bdealcode;
    /**
     * orderId is separate from dealCode and bdealcode; each has its own accessor, and none falls
     * back to another.
     */
    private String orderId;
    private List<ListEntity> list;


    @Override
    public String getShowContent() {
        // The preview uses customerServiceReply rather than commentContent; null gives an empty
        // string.
        return customerServiceReply == null ? "" : customerServiceReply;
    }


    public String getBdealcode() {
        return bdealcode;
    }

    public void setBdealcode(String bdealcode) {
        this.bdealcode = bdealcode;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public void setTotalPay(String totalPay) {
        this.totalPay = totalPay;
    }

    public void setAllGoodsCount(String allGoodsCount) {
        this.allGoodsCount = allGoodsCount;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setCustomerServiceReply(String customerServiceReply) {
        this.customerServiceReply = customerServiceReply;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setRepleyType(String repleyType) {
        this.repleyType = repleyType;
    }


    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getList, and null stays null.
     */
    public void setList(List<ListEntity> list) {
        this.list = list;
    }


    public long getReplyTime() {
        return replyTime;
    }

    public String getTotalPay() {
        return totalPay;
    }

    public String getAllGoodsCount() {
        return allGoodsCount;
    }

    public String getDealCode() {
        return dealCode;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public String getCustomerServiceReply() {
        return customerServiceReply;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getRepleyType() {
        return repleyType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the stored reference, which may be null; check it before iterating.
     */
    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One purchased line: count, SKU id, price, sale attributes, name and logo, all strings and
     * null until set.
     */
    public static class ListEntity {

        private String goodsCount;
        private String skuId;
        private String solidPrice;
        private String skuSaleAttr;
        private String goodsName;
        private String goodsLogo;

        public void setGoodsCount(String goodsCount) {
            this.goodsCount = goodsCount;
        }

        public void setSolidPrice(String solidPrice) {
            this.solidPrice = solidPrice;
        }

        public void setSkuSaleAttr(String skuSaleAttr) {
            this.skuSaleAttr = skuSaleAttr;
        }

        public void setGoodsLogo(String goodsLogo) {
            this.goodsLogo = goodsLogo;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getGoodsCount() {
            return goodsCount;
        }


        public String getSolidPrice() {
            return solidPrice;
        }

        public String getSkuSaleAttr() {
            return skuSaleAttr;
        }

        public String getGoodsLogo() {
            return goodsLogo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSkuId() {
            return skuId;
        }
    }
}
