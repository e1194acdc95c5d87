/*
 * Describes a response whose single Data payload carries activity, inventory and employee ID
 * strings plus an int num, with plain getters and setters only.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

public class RKLatestActivityIdModel extends BaseResponse implements IProguardKeeper {


    /**
     * Null until set, so callers must check it before reading the IDs.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data  implements IProguardKeeper{
        private String activityID;
        private String inventoryID;
        private String empID;
        /**
         * A primitive int, so it reads 0 when never set rather than null; a missing value and a
         * real 0 look the same.
         */
        private int num;

        public String getActivityID() {
            return activityID;
        }

        public void setActivityID(String activityID) {
            this.activityID = activityID;
        }

        public String getInventoryID() {
            return inventoryID;
        }

        public void setInventoryID(String inventoryID) {
            this.inventoryID = inventoryID;
        }

        public String getEmpID() {
            return empID;
        }

        public void setEmpID(String empID) {
            this.empID = empID;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
