package com.quarinex.kidim.base.config.submodule;

/**
 * When the IM monitor reports: after maxcount events or mintime seconds.
 */
public class ImMonitorConifg implements java.io.Serializable {
    private int maxcount;
    private int mintime;

    public int getMaxcount() {
        return maxcount;
    }

    public void setMaxcount(int maxcount) {
        this.maxcount = maxcount;
    }

    public int getMintime() {
        return mintime;
    }

    public void setMintime(int mintime) {
        this.mintime = mintime;
    }
}
