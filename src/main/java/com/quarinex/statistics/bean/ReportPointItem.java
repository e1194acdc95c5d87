/*
 * Holds one tracking record as twenty-four string fields with getters and setters and no logic.
 * ReportPointFactory.create fills eighteen of them, stamping time, device and network details and
 * copying the caller's log, page and click values. userid, hserecomKey, hseepread, platformid,
 * appid and chansource are left null there.
 */
package com.quarinex.statistics.bean;

public class ReportPointItem {

    /**
     * When built by the factory, fronttime is System.currentTimeMillis() as decimal text, for
     * example 1700000000000 becomes "1700000000000".
     */
    private String fronttime;
    private String os;
    /**
     * The factory always writes platform as the text 02, whatever platformid holds.
     */
    private String platform;
    /**
     * appversion is the package versionCode as text, or null when the factory's package lookup
     * failed.
     */
    private String appversion;
    /**
     * biztype is passed straight through from create's bizType argument, with no check against any
     * list of codes.
     */
    private String biztype;
    /**
     * coordinate is copied verbatim from the create argument; nothing here checks its format.
     */
    private String coordinate;
    /**
     * nettype and devicetype are read afresh on every create call, so they reflect the state at
     * the moment the record is built.
     */
    private String nettype;
    private String devicetype;
    private String display;
    private String downchann;
    /**
     * In the factory, guid receives the deviceId argument and hseextend receives newGuid, so the
     * two identifiers sit in these two fields.
     */
    private String guid;
    private String hseextend;
    /**
     * logtype is copied from create's logType argument; the LogType interface lists the code
     * strings defined for it.
     */
    private String logtype;
    /**
     * viewid, viewparam and pagelevelid come straight from create's arguments, with no lookup or
     * check.
     */
    private String viewid;
    private String viewparam;
    /**
     * Records from the six-argument create carry empty strings, not null, in clickid and
     * clickparam.
     */
    private String clickid;
    private String clickparam;
    private String pagelevelid;
    private String userid;

    private String hserecomKey;
    private String hseepread;
    private String platformid;
    private String appid;
    private String chansource;

    /**
     * 分析时唯一段标识
     */
    public String getFronttime() {
        return fronttime;
    }

    public void setFronttime(String fronttime) {
        this.fronttime = fronttime;
    }

    /**
     * 全场唯一的一个ID
     */
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * 用户ID
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * 平台
     */
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * 业务类型
     */
    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    /**
     * 报文类型（日志）
     */
    public String getLogtype() {
        return logtype;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

/*
 * 页面级别ID
 */
    public String getPagelevelid() {
        return pagelevelid;
    }

    public void setPagelevelid(String pagelevelid) {
        this.pagelevelid = pagelevelid;
    }


    /**
     * 页面ID
     */
    public String getViewid() {
        return viewid;
    }

    public void setViewid(String viewid) {
        this.viewid = viewid;
    }

    /**
     * 页面参数
     */
    public String getViewparam() {
        return viewparam;
    }

    public void setViewparam(String viewparam) {
        this.viewparam = viewparam;
    }

    /**
     * 事件Id
     */
    public String getClickid() {
        return clickid;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    /**
     * 事件参数
     */
    public String getClickparam() {
        return clickparam;
    }

    public void setClickparam(String clickparam) {
        this.clickparam = clickparam;
    }


    /**
     * 操作系统（及版本）
     */
    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * 屏幕分辨率:1920*1080
     */
    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * 下载渠道
     */
    public String getDownchann() {
        return downchann;
    }

    public void setDownchann(String downchann) {
        this.downchann = downchann;
    }

    /**
     * 软件版本
     */
    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    /**
     * 设备型号
     */
    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    /**
     * 网络类型
     */
    public String getNettype() {
        return nettype;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    /**
     * 位置坐标
     */
    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }


    public String getHserecomKey() {
        return hserecomKey;
    }

    public void setHserecomKey(String hserecomKey) {
        this.hserecomKey = hserecomKey;
    }

    /**
     * 扩展信息
     */
    public String getHseextend() {
        return hseextend;
    }

    public void setHseextend(String hseextend) {
        this.hseextend = hseextend;
    }

    /**
     * 曝光点
     */
    public String getHseepread() {
        return hseepread;
    }

    public void setHseepread(String hseepread) {
        this.hseepread = hseepread;
    }
    /**
     * 平台ID（平台ID） :1AND：安卓APP、2IOS：苹果APP、3PC：PC端 、4WAP：WAP端:5DESK：PC端
     */
    public String getPlatformid() {
        return platformid;
    }

    public void setPlatformid(String platformid) {
        this.platformid = platformid;
    }

    /**
     * app-id
     */
    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getChansource() {
        return chansource;
    }

    public void setChansource(String chansource) {
        this.chansource = chansource;
    }
}
