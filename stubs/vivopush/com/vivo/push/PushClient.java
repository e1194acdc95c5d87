/*
 * Stand-in for the vivo push SDK, not served by any registry. Push needs vivo's push service on the device; this
 * stand-in has none: push can't be turned on and there is no reg id.
 */
package com.vivo.push;

import android.content.Context;
import android.content.pm.PackageManager;

public class PushClient {

    /** The state turnOnPush answers when the push service is missing. */
    public static final int STATE_NOT_SUPPORTED = 101;
    private static final String PUSH_SERVICE_PACKAGE = "com.vivo.pushservice";

    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void initialize() {
    }

    /** Whether vivo's push service is installed. */
    public boolean isSupport() {
        try {
            context.getPackageManager().getPackageInfo(PUSH_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    public String getRegId() {
        return null;
    }
}
