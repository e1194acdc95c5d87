/*
 * Serializable description of one product picture: position index, size text, type number and url,
 * each stored as given.
 */
package com.quarinex.kwmoduleopenness.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

/**
 * @describe 图片实体
 */


public class OpennessPD_PicList implements IProguardKeeper, Serializable {

    /**
     * The index is not checked against other pictures, so duplicates or gaps pass straight through
     * to whoever orders the list.
     */
    private int index;
    private String picsize;
    private int pictype;
    private String url;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setPicsize(String picsize) {
        this.picsize = picsize;
    }

    public String getPicsize() {
        return picsize;
    }

    public void setPictype(int pictype) {
        this.pictype = pictype;
    }

    public int getPictype() {
        return pictype;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
