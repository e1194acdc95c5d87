/*
 * Stand-in for UMEnvelopeBuild of Umeng's common SDK (not served): imprintProperty reads a property of the
 * "imprint", the settings Umeng's statistics server sends back. There is no such server here, so no imprint
 * is ever received and each property is its default.
 */
package com.umeng.commonsdk.framework;

import android.content.Context;

public class UMEnvelopeBuild {

    public static String imprintProperty(Context context, String key, String defaultValue) {
        return defaultValue;
    }
}
