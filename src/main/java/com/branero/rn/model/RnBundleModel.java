/*
 * Holds a list of BundleInfo entries in config and a nested data object of the same type, so the
 * list can sit one level deeper.
 */
package com.branero.rn.model;

import com.branero.rn.bundle.BundleInfo;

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
