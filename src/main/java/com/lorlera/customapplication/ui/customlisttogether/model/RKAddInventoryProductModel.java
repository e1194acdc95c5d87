/*
 * Response model that adds a nested Data object to the BaseResponse fields. Data carries an
 * activity ID, an exist flag and a count, each through plain getters and setters.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

public class RKAddInventoryProductModel extends BaseResponse implements IProguardKeeper {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Unset fields keep the Java defaults of null, false and 0, so a num of 0 cannot be told apart
     * from a missing one.
     */
    public static class Data implements IProguardKeeper {
        private String activityID;
        private boolean exist;
        private int num;

        public String getActivityID() {
            return activityID;
        }

        public void setActivityID(String activityID) {
            this.activityID = activityID;
        }

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
