/*
 * Holds a list of BundleInfo entries plus a nested object of the same type. A payload can carry
 * the list either at the top level or under data.
 */
package com.quarinex.react.model;

import com.quarinex.react.bundle.BundleInfo;

import java.util.List;

public class RnBundleModel {

    private List<BundleInfo> config;
    private RnBundleModel data;

    public List<BundleInfo> getConfig() {
        return config;
    }

    public void setConfig(List<BundleInfo> config) {
        this.config = config;
    }


    public RnBundleModel getData() {
        return data;
    }

    public void setData(RnBundleModel data) {
        this.data = data;
    }
}
