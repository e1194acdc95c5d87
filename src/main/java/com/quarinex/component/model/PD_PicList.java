/*
 * Serializable holder for one picture entry: an index, a size string, a type code and a URL. Each
 * is stored and returned as given by a plain setter and getter, with no checks or conversion.
 */
package com.quarinex.component.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

public class PD_PicList implements IProguardKeeper, Serializable {

    /**
     *     图片索引
     */
    private int index;
    /**
     *     图片的尺寸
     */
    private String picsize;
    /**
     *     图片类型     0-详情图（默认值），1-橱窗图（仅主图和缩略图使用）
     */
    private int pictype;
    /**
     *     图片地址
     */
    private String url;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The size is kept as text and is not parsed into numbers here.
     */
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
