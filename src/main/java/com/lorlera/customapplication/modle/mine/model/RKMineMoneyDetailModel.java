/*
 * A list item with order 2 that wraps one Commission channel from the commission response.
 */
package com.lorlera.customapplication.modle.mine.model;

import com.quarinex.component.base.ItemPlaceHolder;

public class RKMineMoneyDetailModel implements ItemPlaceHolder {
    /**
     * Stays null until setCommission is called.
     */
    private RKMineCommissionDataResponse.Commission commission;

    public RKMineCommissionDataResponse.Commission getCommission() {
        return commission;
    }

    public void setCommission(RKMineCommissionDataResponse.Commission commission) {
        this.commission = commission;
    }

    @Override
    public int getOrder() {
        return 2;
    }
}
