/*
 * Wraps a single dtNumToday value under the response's data field; the getter returns it unchanged
 * as a String, so the caller must parse it before any numeric use.
 */
package com.lorlera.customapplication.ui.rkhy.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

public class RkhyDeepTaskCountInDayModel extends BaseResponse implements IProguardKeeper {


    private DeepTaskCountInDay data;


    public DeepTaskCountInDay getData() {
        return data;
    }

    public void setData(DeepTaskCountInDay data) {
        this.data = data;
    }

    public static class DeepTaskCountInDay implements IProguardKeeper{

        private String dtNumToday;

        public String getDtNumToday() {
            return dtNumToday;
        }

        public void setDtNumToday(String dtNumToday) {
            this.dtNumToday = dtNumToday;
        }
    }
}
