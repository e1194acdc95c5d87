/*
 * A data-free list item placeholder whose getOrder returns 0.
 */
package com.lorlera.customapplication.modle.mine.model;

import com.quarinex.component.base.ItemPlaceHolder;

public class RKMineBlankModel implements ItemPlaceHolder {

    @Override
    public int getOrder() {
        return 0;
    }
}
