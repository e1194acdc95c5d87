/*
 * Holds the clock-in call's parsed reply: BaseResponse's shared status fields plus a nested data
 * object carrying one boolean. The nested type is a static class, so a JSON mapper can build it
 * without an outer instance.
 */
package com.quarinex.rkfirstbundle.hitcard.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The clock-in's answer: code, msg and data.manHour (the clock-in counts for working hours).
 */
public class HitCardResponse extends BaseResponse implements IProguardKeeper {
    /**
     * Stays null unless set, so a reply without a data member makes getData() return null.
     */
    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj implements IProguardKeeper {
        private boolean manHour;

        public boolean isManHour() {
            return manHour;
        }

        public void setManHour(boolean manHour) {
            this.manHour = manHour;
        }
    }
}
