// Stand-in for the old Umeng Social SDK 4.x (jar-era; no registry serves it): SocializeConfig.
package com.umeng.socialize.bean;

public class SocializeConfig {
    private boolean showToast = true;

    public void closeToast() {
        showToast = false;
    }

    public boolean isShowToast() {
        return showToast;
    }
}
