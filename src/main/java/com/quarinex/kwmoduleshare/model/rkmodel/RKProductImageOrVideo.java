/*
 * Carries one image or video address from a product detail as a plain bean with a single getter
 * and setter.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * 商品详情中的图片或视频
 */
public class RKProductImageOrVideo implements IProguardKeeper {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
