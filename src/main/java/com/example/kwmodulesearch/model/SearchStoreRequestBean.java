/*
 * Carries the parameters for a search request: a keyword, a start offset of 0 and a rows value of
 * "10" by default, plus version and pagesource. The class is Serializable. Like SearchRequestBean,
 * getUserId returns the current uid from SearchUtil, or "0" when that is empty, rather than
 * anything passed to setUserId.
 */
package com.example.kwmodulesearch.model;

import android.text.TextUtils;

import com.example.kwmodulesearch.util.SearchUtil;

import java.io.Serializable;

public class SearchStoreRequestBean implements Serializable {
    private String userId;
    private String keyStr;
    private int start = 0;
    private String rows = "10";
    private String version = "v20190830";
    private String pagesource;

    public SearchStoreRequestBean(String keyStr) {

        this.keyStr = keyStr;
    }

    /**
     * This constructor leaves keyStr null, so setKeyStr or the other constructor must supply it.
     */
    public SearchStoreRequestBean() {

    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUserId() {
        userId = TextUtils.isEmpty(SearchUtil.getUid()) ? "0" : SearchUtil.getUid();
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPagesource() {
        return pagesource;
    }

    public void setPagesource(String pagesource) {
        this.pagesource = pagesource;
    }


    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }
}
