/*
 * A list item with order 1 that carries the commission response's top-level Detail list.
 */
package com.lorlera.customapplication.modle.mine.model;

import com.quarinex.component.base.ItemPlaceHolder;

import java.util.List;

public class RKMineUserInfoModel implements ItemPlaceHolder {
    /**
     * Null until set; getMainList returns it as is, with no fallback.
     */
    private List<RKMineCommissionDataResponse.Detail> mainList;

    public List<RKMineCommissionDataResponse.Detail> getMainList() {
        return mainList;
    }

    public void setMainList(List<RKMineCommissionDataResponse.Detail> mainList) {
        this.mainList = mainList;
    }

    @Override
    public int getOrder() {
        return 1;
    }
}
