/*
 * Mutable holder of third-party account settings: app ids for wx, qq and sina, plus the sina
 * redirect url and scope. Each setter returns this, so a whole configuration can be built in one
 * chained expression. Every field stays null until it is set.
 */
package com.quarinex.component.internal;

/**
 * 第三方应用的 account 配置
 */

public class AppThirdAccount {
    private String wxAppid;
    private String qqAppid;
    private String sinaAppid;
    private String sinaRedirectUrl;
    private String sinaScope;

    public String getWxAppid() {
        return wxAppid;
    }

    /**
     * No value is checked, so null or empty ids are stored as given.
     */
    public AppThirdAccount setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        return this;
    }

    public String getQqAppid() {
        return qqAppid;
    }

    public AppThirdAccount setQqAppid(String qqAppid) {
        this.qqAppid = qqAppid;
        return this;
    }

    public String getSinaAppid() {
        return sinaAppid;
    }

    public AppThirdAccount setSinaAppid(String sinaAppid) {
        this.sinaAppid = sinaAppid;
        return this;
    }

    public String getSinaRedirectUrl() {
        return sinaRedirectUrl;
    }

    public AppThirdAccount setSinaRedirectUrl(String sinaRedirectUrl) {
        this.sinaRedirectUrl = sinaRedirectUrl;
        return this;
    }

    public String getSinaScope() {
        return sinaScope;
    }

    public AppThirdAccount setSinaScope(String sinaScope) {
        this.sinaScope = sinaScope;
        return this;
    }
}
