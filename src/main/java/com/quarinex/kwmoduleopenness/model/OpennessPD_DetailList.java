/*
 * Serializable holder for one entry of a product's detail introduction: a channel number, an info
 * string and a type number, each with a plain getter and setter.
 */
package com.quarinex.kwmoduleopenness.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

/**
 * @describe 开放平台详情介绍
 */
public class OpennessPD_DetailList implements IProguardKeeper, Serializable {

    /**
     * An unset int reads as 0, so a zero channel or type cannot be told apart from a missing one.
     */
    private int detailchannel;
    private String detailinfo;
    private int detailtype;

    public void setDetailchannel(int detailchannel) {
        this.detailchannel = detailchannel;
    }

    public int getDetailchannel() {
        return detailchannel;
    }

    public void setDetailinfo(String detailinfo) {
        this.detailinfo = detailinfo;
    }

    public String getDetailinfo() {
        return detailinfo;
    }

    public void setDetailtype(int detailtype) {
        this.detailtype = detailtype;
    }

    public int getDetailtype() {
        return detailtype;
    }

}
