/*
 * Stand-in for the OPPO push SDK (mcssdk), not served by any registry. Push needs OPPO's push service on the
 * device; this stand-in has none, so registration reports that the service is not there.
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {

    /** The code registration answers when the push service is missing. */
    public static final int ERROR_SERVICE_MISSING = -2;
    private static final String MCS_PACKAGE = "com.coloros.mcs";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Whether OPPO's push service is installed. */
    public static boolean isSupportPush(Context context) {
        try {
            context.getPackageManager().getPackageInfo(MCS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        if (callback != null) {
            callback.onRegister(ERROR_SERVICE_MISSING, "OPPO push service not installed");
        }
    }
}
