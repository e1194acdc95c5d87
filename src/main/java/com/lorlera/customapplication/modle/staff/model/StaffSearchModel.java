package com.lorlera.customapplication.modle.staff.model;

/**
 * The article search request, sent as JSON ("req"): business and app codes, the offset and size of
 * the page, the key word and the sort.
 */
public class StaffSearchModel {
    private String businessCode;
    private String appCode;
    private int from;
    private int size;
    private String keyWord;
    private String rksort;

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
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

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getRksort() {
        return rksort;
    }

    public void setRksort(String rksort) {
        this.rksort = rksort;
    }
}
