package com.lorlera.customapplication.plugin.toolbox.codescan.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The scan cart's answer to adding goods: errno (0 success) and errmsg.
 */
public class ScanProductToCartResponse implements IProguardKeeper {
    private int errno;
    private String errmsg;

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
}
