/*
 * Carries the reply of the exception-count query. It holds BaseResponse's status fields plus a
 * data object with a flag string, a count and a tip text, all filled through setters.
 */
package com.quarinex.rkfirstbundle.hitcard.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The clock-in exceptions of the last day: flag ("0": some to confirm), their count and the tip.
 */
public class QueryCardExCountResponse extends BaseResponse implements IProguardKeeper {
    /**
     * Null until setData runs, for example when the reply has no data member.
     */
    private DataObject data;

    public DataObject getData() {
        return data;
    }

    public void setData(DataObject data) {
        this.data = data;
    }

    public static class DataObject implements IProguardKeeper {
        /**
         * Kept as a string, so it is compared as text and not as a number.
         */
        private String flag;
        /**
         * A primitive int, so a missing count reads 0 rather than null.
         */
        private int count;
        private String tip;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }
}
