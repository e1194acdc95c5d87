/*
 * A list item placeholder with no data of its own; its getOrder returns 4.
 */
package com.lorlera.customapplication.modle.mine.model;

import com.quarinex.component.base.ItemPlaceHolder;

public class RKMineMyDataTitleModel implements ItemPlaceHolder {

    @Override
    public int getOrder() {
        return 4;
    }
}
