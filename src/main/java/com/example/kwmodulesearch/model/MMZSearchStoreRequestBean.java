/*
 * Serializable request parameters for a store search: the keyword, a paging offset, a row count, a
 * fixed version tag, a page source and a user id. Paging starts at offset 0 with rows "10", and
 * the row count is kept as a string. getUserId does not return what setUserId stored; it reads the
 * uid from SearchUtil on every call.
 */
package com.example.kwmodulesearch.model;

import android.text.TextUtils;

import com.example.kwmodulesearch.util.SearchUtil;

import java.io.Serializable;

public class MMZSearchStoreRequestBean implements Serializable {

    private String keyStr;
    /**
     * Paging offset; it is 0 unless setStart changes it.
     */
    private int start = 0;
    /**
     * The row count is kept as text, so the caller never does arithmetic on it.
     */
    private String rows = "10";
    private String version="v20190830";
    private String pagesource;
    private String userId;

    public MMZSearchStoreRequestBean(String keyStr) {
        this.keyStr = keyStr;
    }

    public MMZSearchStoreRequestBean() {

    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * This overwrites the userId field on every call, so a value given to setUserId is replaced as
     * soon as this getter runs.
     */
    public String getUserId() {
        // TextUtils.isEmpty treats null and "" alike, so a signed-out or missing uid becomes "0".
        if (TextUtils.isEmpty(SearchUtil.getUid())) {
            userId = "0";
        } else {
            userId = SearchUtil.getUid();
        }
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
