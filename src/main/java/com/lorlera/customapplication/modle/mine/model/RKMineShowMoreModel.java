/*
 * Pairs a list of other list items with an expanded flag, as a row whose getOrder returns 3.
 */
package com.lorlera.customapplication.modle.mine.model;

import com.quarinex.component.base.ItemPlaceHolder;

import java.util.List;

/**
 * The expand/collapse row (order 3) holding the commission detail rows it shows or hides.
 */
public class RKMineShowMoreModel implements ItemPlaceHolder {
    /**
     * Held by reference and null until set; each held item keeps its own getOrder value.
     */
    private List<ItemPlaceHolder> hideItems;
    /**
     * False by default, so a new row starts not expanded.
     */
    private boolean expand;

    public List<ItemPlaceHolder> getHideItems() {
        return hideItems;
    }

    public void setHideItems(List<ItemPlaceHolder> hideItems) {
        this.hideItems = hideItems;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public int getOrder() {
        return 3;
    }
}
