package com.lorlera.customapplication.modle.mine.model;

import com.quarinex.component.base.ItemPlaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of up to four "my data" cells (order 5); last marks the row that closes the block.
 */
public class RKMineMyDataModel implements ItemPlaceHolder {
    private List<RKMineMyDataItemModel> data = new ArrayList<>();
    private boolean last;

    public List<RKMineMyDataItemModel> getData() {
        return data;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    @Override
    public int getOrder() {
        return 5;
    }
}
