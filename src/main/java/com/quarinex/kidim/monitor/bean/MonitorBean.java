/*
 * Plain serializable record of one monitor event: ten fields, nine Strings and the long fronttime,
 * each written by its setter and returned unchanged by its getter. It holds no logic and checks
 * nothing, so every String is null and fronttime is 0 until set. Whoever fills and sends the
 * record decides which fields matter.
 */
package com.quarinex.kidim.monitor.bean;

/**
 * One IM monitor record sent to the monitor url.
 */
public class MonitorBean implements java.io.Serializable {
    private String msg;
    private String appversion;
    private String biztype;
    /**
     * A primitive long, so an unset record reports 0 instead of null. Nothing here says which
     * clock or unit it holds.
     */
    private long fronttime;
    private String guid;
    private String httpid;
    private String nettype;
    private String os;
    private String retcp;
    private String userid;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public long getFronttime() {
        return fronttime;
    }

    public void setFronttime(long fronttime) {
        this.fronttime = fronttime;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getHttpid() {
        return httpid;
    }

    public void setHttpid(String httpid) {
        this.httpid = httpid;
    }

    public String getNettype() {
        return nettype;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getRetcp() {
        return retcp;
    }

    public void setRetcp(String retcp) {
        this.retcp = retcp;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
