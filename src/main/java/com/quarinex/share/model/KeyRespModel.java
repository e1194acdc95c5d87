/*
 * Maps the share-key reply onto two string fields, result and data, through plain getters and
 * setters.
 */
package com.quarinex.share.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * 分享 key 接口返回；result 为 "0" 时 data 为 key
 */
public class KeyRespModel implements IProguardKeeper {
    /**
     * Compared as text; a missing value stays null.
     */
    private String result;
    private String data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
