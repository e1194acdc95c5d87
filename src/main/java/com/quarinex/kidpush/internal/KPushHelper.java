/*
 * Starts Umeng push only in a process whose name ends in "channel" and applies the debug flag
 * after initialising it; a null name or any other name does nothing.
 */
package com.quarinex.kidpush.internal;

import android.content.Context;

import com.quarinex.thirdpush.umengpush.UmengPush;

public class KPushHelper {
    public static void initThirdPush(Context context, String processName, boolean debugOn) {
        if (processName != null && processName.endsWith("channel")) {
            UmengPush uPush = new UmengPush();
            uPush.initlize(context);
            uPush.executeByDebugMode(debugOn);
        }
    }
}
