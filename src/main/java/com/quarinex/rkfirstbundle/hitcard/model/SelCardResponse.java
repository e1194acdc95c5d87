/*
 * Response model for a card lookup. The base response carries a data object with an employee id,
 * the fields lPunTime and fPunTime, and the first and last stamp location names. Every field is a
 * String and is set through plain setters.
 */
package com.quarinex.rkfirstbundle.hitcard.model;

import com.lorlera.customapplication.base.BaseResponse;

public class SelCardResponse extends BaseResponse {

    private DataObject data;

    public DataObject getData() {
        return data;
    }

    public void setData(DataObject data) {
        this.data = data;
    }

    /**
     * The accessors keep a lowercase letter after get and set, as in getlPunTime and setfPunTime.
     * Bean-style mappers derive property names from accessor names, so renaming these can change
     * which JSON key fills each field.
     */
    public static class DataObject{

        private String empId;
        private String lPunTime;
        private String fPunTime;
        private String firstStampLocationName;
        private String lastStampLocationName;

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

        public String getFirstStampLocationName() {
            return firstStampLocationName;
        }

        public void setFirstStampLocationName(String firstStampLocationName) {
            this.firstStampLocationName = firstStampLocationName;
        }

        public String getLastStampLocationName() {
            return lastStampLocationName;
        }

        public void setLastStampLocationName(String lastStampLocationName) {
            this.lastStampLocationName = lastStampLocationName;
        }
    }
}
