/*
 * Holds the query for recommended groups: the user, a business key, a position, a count limit and
 * a request time. It is six strings with getters and setters; nothing is checked or converted.
 */
package com.quarinex.kidim.model;

/**
 * Asks the groups recommended near the user.
 */
public class KWIMJoinGroupMsgFlowRequest implements java.io.Serializable {
    private String uid;
    private String businessKey;
    /**
     * The coordinates, the limit and the request time are all strings, so callers format the
     * numbers themselves, and nothing here checks their range.
     */
    private String lat;
    private String lng;
    private String limit;
    private String requestTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }
}
