/*
 * Holds stock figures as a Serializable bean with unchecked accessors; until set, the count reads
 * 0 and the arrival time reads 0L.
 */
package com.quarinex.kwmoduleopenness.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

public class OpennessPD_StockInfo implements IProguardKeeper, Serializable {
    /**
     * Kept as a long, so values beyond the int range fit.
     */
    private long stock_arivetime;
    private int stock_num;
    private int stock_area;
    private int stock_sysno;

    public void setStock_num(int stock_num) {
        this.stock_num = stock_num;
    }

    public int getStock_num() {
        return stock_num;
    }

    public long getStock_arivetime() {
        return stock_arivetime;
    }

    public void setStock_arivetime(long stock_arivetime) {
        this.stock_arivetime = stock_arivetime;
    }
}
