/*
 * Stand-in for the agoo Xiaomi channel of Umeng push (with the MiPush SDK), not served by any registry. Push needs
 * MiPush's service on a Xiaomi device; this stand-in has none: registering does nothing.
 */
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;

public class MiPushRegistar {

    /** Whether this is a Xiaomi device. */
    public static boolean checkDevice(Context context) {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
