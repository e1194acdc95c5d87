/*
 * Holds the two badge counts under data, on top of whatever BaseResponse carries; both stay text,
 * so a caller turns them into numbers itself.
 */
package com.lorlera.customapplication.modle.chat.bean;

import com.lorlera.customapplication.base.BaseResponse;

/**
 * The message tab's badges: unread calls and unread notices, as decimal strings.
 */
public class IMMessageNumResponse extends BaseResponse {

    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj {
        /**
         * Unread calls; null when the response leaves it out. Integer.parseInt("3") gives 3, but
         * null or non-digit text would throw.
         */
        private String callCount;
        private String notCallCount;

        public String getCallCount() {
            return callCount;
        }

        public void setCallCount(String callCount) {
            this.callCount = callCount;
        }

        public String getNotCallCount() {
            return notCallCount;
        }

        public void setNotCallCount(String notCallCount) {
            this.notCallCount = notCallCount;
        }
    }
}
