// Stand-in for FlycoDialog_Lib's com.flyco.dialog.listener.OnBtnClickL (not served by Maven).
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
