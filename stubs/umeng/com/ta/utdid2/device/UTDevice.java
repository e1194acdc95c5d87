/*
 * Stand-in for UTDevice (com.ta.utdid2.device) of Alibaba's UTDID SDK (com.umeng.umsdk:utdid, not served): the device's
 * lasting id, the one com.ut.device.UTDevice keeps.
 */
package com.ta.utdid2.device;

import android.content.Context;

public class UTDevice {

    /** The same id as com.ut.device's. */
    public static String getUtdid(Context context) {
        return com.ut.device.UTDevice.getUtdid(context);
    }
}
