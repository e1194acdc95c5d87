// Stand-in for the old Umeng Social SDK 4.x (jar-era; no registry serves it): StatusCode.
package com.umeng.socialize.bean;

public final class StatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
    public static final int ST_CODE_ERROR_CANCEL = 40000;
    public static final int ST_CODE_ERROR_NOT_INSTALL = -101;

    private StatusCode() {
    }
}
