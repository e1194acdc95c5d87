/*
 * Reports whether a URL string has a scheme. Empty input, a missing scheme or an exception while
 * parsing all give false.
 */
package com.lorlera.outcomm.util;

import android.net.Uri;
import android.text.TextUtils;

public class SchemeUtils {
    /**
     * 判断是否含有scheme
     */
    public static boolean hasScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String scheme = Uri.parse(url).getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }
}
