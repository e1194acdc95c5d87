/*
 * The only field, data, holds the conversion result; it is null when the response has none.
 */
package com.quarinex.kwmoduleshare.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * 长链接转短链接的结果，data 为短链接
 */
public class KwModifyLinkModel implements IProguardKeeper {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
