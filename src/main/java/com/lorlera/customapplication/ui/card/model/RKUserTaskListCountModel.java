/*
 * Holds the user's three task counts under data, beside the frame fields that BaseResponse brings;
 * the page reads them through getData() and then the Data getters.
 */
package com.lorlera.customapplication.ui.card.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * Response of the task count query: the user's pending tasks and today's finished and expired ones.
 */
public class RKUserTaskListCountModel extends BaseResponse implements IProguardKeeper {

    /**
     * Null until it is set, so a caller checks it before reading any count.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper {

        /**
         * A count the answer leaves out stays 0, the int default, so 0 can't tell a missing count
         * from none.
         */
        private int pendingCount;
        private int finishedCount;
        private int expiredCount;

        public int getPendingCount() {
            return pendingCount;
        }

        public int getFinishedCount() {
            return finishedCount;
        }

        public int getExpiredCount() {
            return expiredCount;
        }
    }
}
