/*
 * A paging query for the order list, held in a plain bean. Unset Strings stay null and unset ints
 * stay 0, so a caller that forgets pageSize or pageNo sends 0 for it.
 */
package com.quarinex.kidim.bi.kfc.modle;

/**
 * Query of one page of the user's orders (sent as one JSON form field).
 */
public class ChatOrderListRequest {
    private String uid;
    private String skey;
    private int pageSize;
    private int pageNo;
    /**
     * An int code whose meanings are not defined here. It is 0 when never set, like the two paging
     * fields.
     */
    private int sortType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
