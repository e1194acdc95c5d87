/*
 * Carries the parameters of a group list query as plain fields with getters and setters and no
 * checks. Location, businessKey, dealcode and userid sit side by side; nothing here requires any
 * one of them.
 */
package com.quarinex.kidim.bi.connmap.module;

/**
 * Query of one page of groups of a type (near the given place, or recommended for a product / user).
 */
public class KWIMContactsGroupRequest {
    /**
     * Both uid and userid are separate fields; setting one does not set the other.
     */
    private String uid;
    private String lng;
    private String lat;
    private String businessKey;
    private String dealcode;
    private String userid;
    /**
     * start and limit are primitive ints, so they stay 0 unless set; no range check is made here.
     */
    private int start;
    private int limit;
    private String type;
    /**
     * Defaults to false when never set.
     */
    private boolean inGroupFlag;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getDealcode() {
        return dealcode;
    }

    public void setDealcode(String dealcode) {
        this.dealcode = dealcode;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isInGroupFlag() {
        return inGroupFlag;
    }

    public void setInGroupFlag(boolean inGroupFlag) {
        this.inGroupFlag = inGroupFlag;
    }
}
