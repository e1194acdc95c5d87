package com.lorlera.customapplication.ui.customlisttogether.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * The query of queryProduct.do, sent as JSON under "wd": the first row, the page size, the tags and the
 * version of the query.
 */
public class RKQueryGoodsParamsModel implements IProguardKeeper {

    private int start;
    private int rows = 20;
    private List<String> navIds;
    private String version;

    public void setStart(int start) {
        this.start = start;
    }

    public int getRows() {
        return rows;
    }

    public void setNavIds(List<String> navIds) {
        this.navIds = navIds;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
