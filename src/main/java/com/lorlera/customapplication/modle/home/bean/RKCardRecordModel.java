/*
 * Response whose data is one card record holding an employee id and two punch-time strings,
 * fPunTime and lPunTime. Both the outer class and CardRecord implement IProguardKeeper.
 */
package com.lorlera.customapplication.modle.home.bean;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

public class RKCardRecordModel extends BaseResponse implements IProguardKeeper {

    private CardRecord data;

    public CardRecord getData() {
        return data;
    }

    public void setData(CardRecord data) {
        this.data = data;
    }

    public static class CardRecord implements IProguardKeeper {
        private String empId;
        /**
         * Kept as an unparsed string, like lPunTime.
         */
        private String fPunTime;
        private String lPunTime;

        public String getEmpId() {
            return empId;
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }

        /**
         * The accessor keeps a lowercase l after get, matching the field. Renaming it to
         * getLPunTime would change the bean-style property name derived from the method.
         */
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
