package com.quarinex.kidim.bi.massend.model;

import java.util.ArrayList;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsg;

/**
 * One page of sent mass messages and the total count.
 */
public class KWMassChatMsgResult {
    private int total;
    private ArrayList<KWMassChatMsg> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<KWMassChatMsg> getRows() {
        return rows;
    }

    public void setRows(ArrayList<KWMassChatMsg> rows) {
        this.rows = rows;
    }
}
