/*
 * Builds the shop search query. The constructor fixes the keyword, start begins at 0 and rows at
 * "10", and the setters add page source, city, coordinates and user. No field is validated.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

/**
 * Request of the shop search; start is the row offset.
 */
public class SearchShopRequestBean implements Serializable, IProguardKeeper {
    private String keyStr;
    private int start;
    /**
     * A string here, unlike the int rows of the document and recipe requests, so a page size is
     * set as text such as "20".
     */
    private String rows = "10";
    private String pagesource;
    private String cityCode;
    /**
     * Longitude and latitude are stored as text; they are not parsed or range-checked and stay
     * null unless set.
     */
    private String lon;
    private String lat;
    private String userId;

    /**
     * The only constructor, so a keyword is required at creation.
     */
    public SearchShopRequestBean(String keyStr) {
        this.keyStr = keyStr;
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

    public String getPagesource() {
        return pagesource;
    }

    public void setPagesource(String pagesource) {
        this.pagesource = pagesource;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
