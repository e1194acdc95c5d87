/*
 * Holds the paging query for the social e-commerce product search; fields are set one by one and
 * read back unchanged, with no validation.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

/**
 * Request of the social e-commerce product search; from is the row offset, currTime in seconds.
 */
public class KwSocialebSearchProductRequestBean implements Serializable, IProguardKeeper {
    private String keyStr;
    private String userId;
    /**
     * from and size together define a page: with size 20, a request for rows 41 to 60 uses from =
     * 40.
     */
    private int from;
    private int size;
    /**
     * Reads 0 when never set; a millisecond clock value has to be divided by 1000 first.
     */
    private long currTime;

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getCurrTime() {
        return currTime;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }
}
