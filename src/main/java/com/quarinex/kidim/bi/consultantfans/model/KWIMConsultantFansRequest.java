/*
 * Holds the parameters of one fans-list query as plain data. The int fields stay 0 until set.
 * filterparam maps a condition id to a single string value, so several checked options of one
 * condition have to be joined into that one string by whoever builds the map.
 */
package com.quarinex.kidim.bi.consultantfans.model;

import java.util.Map;

/**
 * Query of one page of the consultant's fans, with the filter values (condition id to its checked options).
 */
public class KWIMConsultantFansRequest {
    private String uid;
    /**
     * An int flag, 0 unless set; this class gives no meaning to its values.
     */
    private int checkInGroup;
    private int start;
    private int limit;
    /**
     * Null until set, and kept by reference, so later changes to the caller's map show up in this
     * request.
     */
    private Map<String, String> filterparam;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCheckInGroup() {
        return checkInGroup;
    }

    public void setCheckInGroup(int checkInGroup) {
        this.checkInGroup = checkInGroup;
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

    public Map<String, String> getFilterparam() {
        return filterparam;
    }

    public void setFilterparam(Map<String, String> filterparam) {
        this.filterparam = filterparam;
    }
}
