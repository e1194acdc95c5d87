/*
 * Grid item base that forwards view type and span size to an optional decorating IkwGridData, and
 * answers 1 for both until decorate is called.
 */
package com.quarinex.materiallibrary.model;

import com.quarinex.component.proguard.IProguardKeeper;

public abstract class AbstractKwGridData implements IkwGridData, IProguardKeeper {

    IkwGridData mDecorate;

    public void decorate( IkwGridData decorate ) {
        mDecorate = decorate;
    }

    @Override
    public int getGridViewType() {
        return mDecorate == null ? 1 : mDecorate.getGridViewType();
    }

    @Override
    public int getSpanSize() {
        return mDecorate == null ? 1 : mDecorate.getSpanSize();
    }
}
