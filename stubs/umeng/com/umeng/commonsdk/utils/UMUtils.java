/*
 * Stand-in for UMUtils of Umeng's common SDK (not served): getUMId is the id Umeng's statistics server assigns
 * to the device; no such server is reached here, so none is assigned (null, as before the first answer).
 */
package com.umeng.commonsdk.utils;

import android.content.Context;

public class UMUtils {

    public static String getUMId(Context context) {
        return null;
    }
}
