/*
 * Carries one picture entry (index, size text, category and address) as a serializable bean with a
 * getter and setter per field. Nothing is validated, so an unset pictype reads as 0, outside the 1
 * to 3 categories its comment names.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

/**图片列表
 */
public class PD_PicList implements IProguardKeeper,Serializable {
    /**索引
     */
    private int index;

    /**图片尺寸
     */
    private String picsize;

    /**图片分类（1主图2详情图3大图）
     */
    private int pictype;

    /**图片地址
     */
    private String url;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex(){
        return index;
    }

    public void setPicsize(String picsize) {
        this.picsize = picsize;
    }

    public String getPicsize(){
        return picsize;
    }

    public void setPictype(int pictype) {
        this.pictype = pictype;
    }

    public int getPictype(){
        return pictype;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Null when setUrl was never called.
     */
    public String getUrl(){
        return url;
    }

}
