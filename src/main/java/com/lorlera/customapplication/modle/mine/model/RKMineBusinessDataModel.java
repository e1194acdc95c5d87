/*
 * Holds one month's business data, together with the year and month it belongs to, as a list item
 * whose getOrder returns 7. Every field has a plain getter and setter and nothing checks its
 * value.
 */
package com.lorlera.customapplication.modle.mine.model;

import com.lorlera.customapplication.ui.rkhy.model.RkhyBusinessDataModel;
import com.quarinex.component.base.ItemPlaceHolder;

/**
 * The monthly business card (order 7); refresh asks the holder to draw it once more.
 */
public class RKMineBusinessDataModel implements ItemPlaceHolder {
    /**
     * Null until setBusinessData is called. The getter returns this same reference, so changes
     * made through it show here.
     */
    private RkhyBusinessDataModel.BusinessData businessData;
    private boolean refresh;
    /**
     * Year and month stay 0 until they are set, and neither is range-checked.
     */
    private int year;
    private int month;

    public RkhyBusinessDataModel.BusinessData getBusinessData() {
        return businessData;
    }

    public void setBusinessData(RkhyBusinessDataModel.BusinessData businessData) {
        this.businessData = businessData;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public int getOrder() {
        return 7;
    }
}
