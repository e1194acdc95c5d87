/*
 * Response type that extends StoreResp and adds a list of StoreDetailInfo entries, held in data.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.model;

import java.util.List;

/**
 * 门店列表实体
 *
 */

public class StoreListInfo extends StoreResp {
    private List<StoreDetailInfo> data;

    public List<StoreDetailInfo> getData() {
        return data;
    }

    public void setData(List<StoreDetailInfo> data) {
        this.data = data;
    }
}
