/*
 * Event carrying the tag plus the picked list position and company.
 */
package com.quarinex.kidim.ui.event;

import com.quarinex.component.eventbus.KidEvent;
import com.quarinex.kidim.model.KWCompany;

/**
 * 选择公司
 */
public class KWCompanyListEvent extends KidEvent {

    /**
     * Both values are fixed at construction and have no setters.
     */
    private int mSelectPosition;
    private KWCompany mSelectKwCompany;

    public KWCompanyListEvent(int tag, int selectPosition, KWCompany selectKwCompany) {
        super(tag);
        mSelectPosition = selectPosition;
        mSelectKwCompany = selectKwCompany;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public KWCompany getSelectKwCompany() {
        return mSelectKwCompany;
    }
}
