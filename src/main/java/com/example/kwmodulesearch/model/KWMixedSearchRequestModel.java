/*
 * Carries the mixed-search query as a mutable bean with one getter and one setter per field and no
 * logic. It implements Serializable so it can be passed whole, and every field stays null or zero
 * until it is set.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

/**
 * Request of the mixed search (the result tabs and their counts); sent as json in "wd".
 */
public class KWMixedSearchRequestModel implements Serializable, IProguardKeeper {
    private String keyStr;
    private String uniqId;
    private String pagesource;
    /**
     * reqsource and type are primitives, so an unset value reads 0 rather than absent, and a
     * reader cannot tell "not set" from an explicit 0.
     */
    private int reqsource;
    private int type;
    /**
     * entityId, cityCode and storeCode are plain strings with no format check; each stays null
     * until its setter runs.
     */
    private String entityId;
    private String cityCode;
    private String storeCode;

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public String getPagesource() {
        return pagesource;
    }

    public void setPagesource(String pagesource) {
        this.pagesource = pagesource;
    }

    public int getReqsource() {
        return reqsource;
    }

    public void setReqsource(int reqsource) {
        this.reqsource = reqsource;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }
}
