package com.quarinex.kidim.external;

import android.app.Activity;

/** The app's side of the IM's unread monitor (set through ChatParamCallback.kwMonitorSetting()). */
public interface KWIMMonitorCallback {

    /** One of KWIMUnreadMonitorType. */
    int kwMonitorType();

    /** The app's login screen: leaving it means a user may have logged in. */
    Class kwLoginActivity();

    /** The screen that holds the IM tab. */
    Class kwNestIMTabActivity();

    /** True switches the IM off (no http calls, no socket). */
    boolean kwDisableIM();

    /** Tells the app the unread count to show, while the activity is in front. */
    void kwOnUnreadNumChanged(Activity activity, int unreadNum);
}
