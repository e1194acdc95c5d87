/*
 * One entry of a product detail: a channel code plus its info text.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * 商品详情条目；detailchannel 为 "6" 时 detailinfo 是视频的 json
 */
public class RKShareProductDetailList implements IProguardKeeper {
    /**
     * Held as text, so the video case compares against the string "6", not a number.
     */
    private String detailchannel;
    /**
     * Plain content for most channels. For channel "6" it is a JSON text describing a video, which
     * must be parsed before use.
     */
    private String detailinfo;

    public String getDetailchannel() {
        return detailchannel;
    }

    public void setDetailchannel(String detailchannel) {
        this.detailchannel = detailchannel;
    }

    public String getDetailinfo() {
        return detailinfo;
    }

    public void setDetailinfo(String detailinfo) {
        this.detailinfo = detailinfo;
    }
}
