package com.quarinex.kidim.bi.consultantfans.model;

/**
 * Whether the consultant got new fans since a time (seconds; "0" for ever).
 */
public class KWIMCheckNewFansRequest {
    private String uid;
    private String sinceTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSinceTime() {
        return sinceTime;
    }

    public void setSinceTime(String sinceTime) {
        this.sinceTime = sinceTime;
    }
}
