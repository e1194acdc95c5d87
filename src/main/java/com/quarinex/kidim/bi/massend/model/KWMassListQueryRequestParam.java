package com.quarinex.kidim.bi.massend.model;

/**
 * Query of the user's sent mass messages, one page (start, limit).
 */
public class KWMassListQueryRequestParam {
    private String appCode;
    private String fromUserId;
    private int start;
    private int limit;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
