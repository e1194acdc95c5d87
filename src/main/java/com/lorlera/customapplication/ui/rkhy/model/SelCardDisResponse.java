/*
 * Wraps one DataObject holding a distance and an inPosition value under the response's data field;
 * both getters return the stored values unchanged.
 */
package com.lorlera.customapplication.ui.rkhy.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

public class SelCardDisResponse  extends BaseResponse implements IProguardKeeper{

    private DataObject data;

    public DataObject getData() {
        return data;
    }

    public void setData(DataObject data) {
        this.data = data;
    }

    public static class DataObject implements IProguardKeeper{

        /**
         * distance is text and inPosition is an int; neither is checked or converted here, and an
         * unset inPosition reads as 0.
         */
        private String distance;
        private int inPosition;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getInPosition() {
            return inPosition;
        }

        public void setInPosition(int inPosition) {
            this.inPosition = inPosition;
        }
    }


}
