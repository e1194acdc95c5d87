/*
 * Holds the fields of an order notice message: order and product details, quantity and amount,
 * receiver name, phone and address, two tracking codes, a tip, a title, a jump address and
 * share-button text. Every field is a String with a plain setter. The display getters turn null or
 * empty values into an empty string, or "0" for the count, so they never return null. The codes,
 * links, ids and flags come back as stored and may be null. getShowContent exposes the tip as the
 * notice's summary text.
 */
package com.quarinex.kidim.msg.notice;

import android.text.TextUtils;

public class NoticeMsgBody10 extends NoticeMsgBody {
    private String isEnsure;
    private String msgTitle;    //标题
    private String jumpUrl;
    private String orderType;
    private String tip;
    private String productSkuid;
    private String productName;
    private String productUrl;
    private String totalCount;
    private String totalMoney;
    private String receiveName;
    private String receivePhone;
    private String receiveAddress;
    private String dealCode;//普通物流号
    private String bdealCode;//大物流号
    private String receiveTip;
    private String orderTime;
    private String shareButtonContent;

    public String getIsEnsure() {
        return isEnsure;
    }

    public void setIsEnsure(String isEnsure) {
        this.isEnsure = isEnsure;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Null or empty both give "", so a view never shows "null"; getShowContent below gets the same
     * result by checking null only, since an empty tip is already "".
     */
    public String getTip() {
        if (TextUtils.isEmpty(tip)) return "";
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getProductSkuid() {
        return productSkuid;
    }

    public void setProductSkuid(String productSkuid) {
        this.productSkuid = productSkuid;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductName() {
        if (TextUtils.isEmpty(productName)) return "";
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Defaults to "0" instead of "": null or "" gives "0", while "3" stays "3", so a quantity
     * label always shows a number-like value.
     */
    public String getTotalCount() {
        if (TextUtils.isEmpty(totalCount)) return "0";
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalMoney() {
        if (TextUtils.isEmpty(totalMoney)) return "";
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getReceiveName() {
        if (TextUtils.isEmpty(receiveName)) return "";
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceivePhone() {
        if (TextUtils.isEmpty(receivePhone)) return "";
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getReceiveAddress() {
        if (TextUtils.isEmpty(receiveAddress)) return "";
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    /**
     * Unlike the receiver getters, both tracking codes are returned as stored, so callers must
     * handle null themselves.
     */
    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public String getBdealCode() {
        return bdealCode;
    }

    public void setBdealCode(String bdealCode) {
        this.bdealCode = bdealCode;
    }

    public String getReceiveTip() {
        if (TextUtils.isEmpty(receiveTip)) return "";
        return receiveTip;
    }

    public void setReceiveTip(String receiveTip) {
        this.receiveTip = receiveTip;
    }

    public String getOrderTime() {
        if (TextUtils.isEmpty(orderTime)) return "";
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * The summary text of this notice is the tip alone; null becomes "", and any other value,
     * including "", is returned as is.
     */
    @Override
    public String getShowContent() {
        return tip == null ? "" : tip;
    }

    /**
     * Returned without defaulting, so it is null until set.
     */
    public String getShareButtonContent() {
        return shareButtonContent;
    }

    public void setShareButtonContent(String shareButtonContent) {
        this.shareButtonContent = shareButtonContent;
    }
}
