/*
 * Holds companies as rows plus a separate total, which reads 0 when unset and is not computed from
 * rows.size().
 */
package com.quarinex.kidim.model;

import java.util.ArrayList;

/**
 * Page of companies.
 */
public class KWCompanyListResult implements java.io.Serializable {
    private ArrayList<KWCompany> rows;
    private int total;

    public ArrayList<KWCompany> getRows() {
        return rows;
    }

    public void setRows(ArrayList<KWCompany> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
