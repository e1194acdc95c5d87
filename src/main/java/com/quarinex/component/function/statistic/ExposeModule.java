/*
 * A mutable bag of exposure fields with getters, setters and a clone that copies the record.
 * Strings and boxed Integers start null, so an unset startIndex, maxnum, row or column stays
 * distinguishable from 0. clone is shallow, but every field is an immutable String or Integer, so
 * the copy shares no mutable state with the original.
 */
package com.quarinex.component.function.statistic;

/**
 * One exposure record: who (guid, platform, app), where (business, page, view, click) and what was
 * seen (data, with its position in a list), from fronttime to endtime.
 */
public class ExposeModule implements Cloneable {

    private String logtype;
    private String guid;
    private String platformid;
    private String appid;
    private String platform;
    private String biztype;
    private String pagelevelid;
    private String viewid;
    private String clickid;
    /**
     * data holds whatever string the caller supplies, and this class never parses it.
     */
    private String data;
    /**
     * fronttime and endtime are kept as strings. Nothing here parses them or checks that one comes
     * before the other.
     */
    private String fronttime;
    private String endtime;
    /**
     * These are boxed Integers: unboxing a getter result into an int throws NullPointerException
     * when the field was never set.
     */
    private Integer startIndex;
    private Integer maxnum;
    private Integer row;
    private Integer column;
    private String msgId;
    private String tabName;

    public String getLogtype() {
        return logtype;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPlatformid() {
        return platformid;
    }

    public void setPlatformid(String platformid) {
        this.platformid = platformid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public String getPagelevelid() {
        return pagelevelid;
    }

    public void setPagelevelid(String pagelevelid) {
        this.pagelevelid = pagelevelid;
    }

    public String getViewid() {
        return viewid;
    }

    public void setViewid(String viewid) {
        this.viewid = viewid;
    }

    public String getClickid() {
        return clickid;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFronttime() {
        return fronttime;
    }

    public void setFronttime(String fronttime) {
        this.fronttime = fronttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public Integer getMaxnum() {
        return maxnum;
    }

    public void setMaxnum(Integer maxnum) {
        this.maxnum = maxnum;
    }

    public Integer getRow() {
        return row;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public Integer getColumn() {
        return column;
    }

    public void setColumn(Integer column) {
        this.column = column;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * The covariant return type gives callers an ExposeModule directly. They can copy a template,
     * change fields such as row and column, and leave the template unchanged.
     */
    @Override
    public ExposeModule clone() {
        try {
            // Object.clone copies every field, and it succeeds because this class implements
            // Cloneable.
            return (ExposeModule) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while Cloneable stays implemented. Wrapping the exception in an
            // AssertionError keeps CloneNotSupportedException out of the method signature.
            throw new AssertionError(e);
        }
    }
}
