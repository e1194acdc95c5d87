package com.quarinex.kidim.bi.massend.model;

/**
 * Query of how many mass sends the user has left.
 */
public class KWMassSendNumRequestParam {
    private String appCode;
    private String fromUserId;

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
}
