/*
 * Holds the scan cart's count answer: an errno/errmsg status plus a nested data object whose
 * single count is the number of goods.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The scan cart's count: errno (0 success), errmsg and data.count (the goods in the cart).
 */
public class ScanCartNumResponse implements IProguardKeeper {
    private int errno;
    private String errmsg;
    /**
     * Stays null unless set, so check it before reading the count, even when errno is 0.
     */
    private Data data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper {
        /**
         * This is a primitive, so it reads 0 when never set.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
