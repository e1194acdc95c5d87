/*
 * Carries the parameters of a request as plain get/set pairs with no logic of its own. Five string
 * fields and isShort start with preset values, and every other field stays null until its setter
 * runs. Nothing checks that required values were filled before the object is used.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

import com.quarinex.component.proguard.IProguardKeeper;

public class RequestShareKeyBean implements IProguardKeeper {

    /**
     * Each new instance gets these initial values, as do ip, accessterminal, token and utype
     * below. Any setter call replaces them, including one passing null.
     */
    private String commercialname="1";
    private String activityNo;
    private String linkcontentid;//商品SPU
    private String linkcontenttitle;//商品标题
    private String remark;
    private String ip="1.1.1.1";//访问者IP地址
    private String accessterminal="1";//来源终端
    private String token="YOUR_SHARE_TOKEN";//令牌
    private String uid;//用户标识
    private String utype="1";//用户类型
    private String linktype;//链接类型
    private String upperkey;//上个页面标签
    private String secondtype;//二级分类
    /**
     * Starts as true, so callers that never call setShort keep it on.
     */
    private boolean isShort=true;//是否生成短网址

    public String getActivityNo() {
        return activityNo;
    }

    public void setActivityNo(String activityNo) {
        this.activityNo = activityNo;
    }



    public String getLinkcontenttitle() {
        return linkcontenttitle;
    }

    public void setLinkcontenttitle(String linkcontenttitle) {
        this.linkcontenttitle = linkcontenttitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCommercialname() {
        return commercialname;
    }

    public void setCommercialname(String commercialname) {
        this.commercialname = commercialname;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAccessterminal() {
        return accessterminal;
    }

    public void setAccessterminal(String accessterminal) {
        this.accessterminal = accessterminal;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getLinktype() {
        return linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public String getLinkcontentid() {
        return linkcontentid;
    }

    public void setLinkcontentid(String linkcontentid) {
        this.linkcontentid = linkcontentid;
    }

    public String getUpperkey() {
        return upperkey;
    }

    public void setUpperkey(String upperkey) {
        this.upperkey = upperkey;
    }


    public String getSecondtype() {
        return secondtype;
    }

    public void setSecondtype(String secondtype) {
        this.secondtype = secondtype;
    }

    /**
     * The accessors are isShort and setShort rather than names derived from the field, which
     * matters to anything that maps properties by accessor name.
     */
    public boolean isShort() {
        return isShort;
    }

    public void setShort(boolean aShort) {
        isShort = aShort;
    }

}
