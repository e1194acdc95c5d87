/*
 * Poster skin holder with two background sources: a remote img address and a local resource id,
 * which stays 0 when unset. colors_type is a string, so the blue case has to be matched by string
 * equality.
 */
package com.quarinex.kwmoduleshare.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * 分享海报皮肤：背景图（远程或本地）和配色类型（"2" 蓝色，其它红色）
 */
public class CZJShareSkinBean implements IProguardKeeper {
    private String img;
    private int localImg;
    private String colors_type;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getLocalImg() {
        return localImg;
    }

    public void setLocalImg(int localImg) {
        this.localImg = localImg;
    }

    public String getColors_type() {
        return colors_type;
    }

    public void setColors_type(String colors_type) {
        this.colors_type = colors_type;
    }
}
