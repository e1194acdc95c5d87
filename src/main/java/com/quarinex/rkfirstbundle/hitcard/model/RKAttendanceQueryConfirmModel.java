/*
 * Response model for the abnormal-attendance confirmation query. The base response gains a data
 * field that holds a nested result with an error message and a success flag, both filled through
 * plain setters.
 */
package com.quarinex.rkfirstbundle.hitcard.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

public class RKAttendanceQueryConfirmModel extends BaseResponse implements IProguardKeeper {

    private ConfirmResult data;


    public ConfirmResult getData() {
        return data;
    }

    public void setData(ConfirmResult data) {
        this.data = data;
    }

    /**
     * isSuccess is a String, not a boolean, so callers must compare its text rather than test it
     * as a flag.
     */
    public static class ConfirmResult implements IProguardKeeper {
        private String errmsg;
        private String isSuccess;

        public String getErrmsg() {
            return errmsg;
        }

        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }

        public String getIsSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(String isSuccess) {
            this.isSuccess = isSuccess;
        }
    }
}
