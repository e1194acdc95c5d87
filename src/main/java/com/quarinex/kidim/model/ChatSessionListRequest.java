/*
 * Request bean for outHomeList. appCode and userId name whose session list is fetched, and start
 * and limit page it. Both ints stay 0 unless set, and the strings stay null.
 */
package com.quarinex.kidim.model;

/**
 * Query of a user's whole session list (outHomeList).
 */
public class ChatSessionListRequest {
    private String appCode;
    private String userId;
    private int start;
    private int limit;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
