/*
 * Wraps one DataObject holding an employee id and two punch times, all kept as Strings and
 * returned unchanged. Unlike the other responses in this package, neither class here implements
 * IProguardKeeper.
 */
package com.lorlera.customapplication.ui.rkhy.model;

import com.lorlera.customapplication.base.BaseResponse;

public class SelCardResponse extends BaseResponse {

    private DataObject data;

    public DataObject getData() {
        return data;
    }

    public void setData(DataObject data) {
        this.data = data;
    }

    public static class DataObject {

        private String empId;
        /**
         * lPunTime and fPunTime are raw text with no date parsing, so callers must parse them and
         * handle null when they are unset.
         */
        private String lPunTime;
        private String fPunTime;

        public String getEmpId() {
            return empId;
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }

        public String getlPunTime() {
            return lPunTime;
        }

        public void setlPunTime(String lPunTime) {
            this.lPunTime = lPunTime;
        }

        public String getfPunTime() {
            return fPunTime;
        }

        public void setfPunTime(String fPunTime) {
            this.fPunTime = fPunTime;
        }
    }


}
