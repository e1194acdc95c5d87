package com.quarinex.component.util;

import android.net.Uri;
import android.text.TextUtils;

public class KWHttpConvert {

    /**
     * 转换Scheme
     */
    public static String kwHttpConvertScheme(String source, boolean isHttps) {
        String change = source;
        try {
            if (TextUtils.isEmpty(source)) {
                return change;
            }
            Uri uri = Uri.parse(source);
            String scheme = uri.getScheme();
            if (isHttps) {
                if (TextUtils.equals(scheme, "https")) {
                    return change;
                }
                if (TextUtils.equals(scheme, "http")) {
                    change = kwConvertScheme(uri, "https");
                }
            } else {
                if (TextUtils.equals(scheme, "http")) {
                    return change;
                }
                if (TextUtils.equals(scheme, "https")) {
                    change = kwConvertScheme(uri, "http");
                }
            }
        } catch (Throwable e) {

        }
        return change;
    }

    private static String kwConvertScheme(Uri uri, String scheme) {
        String ssp = uri.getEncodedSchemeSpecificPart();
        String fragment = uri.getFragment();
        StringBuilder httpsBuilder = new StringBuilder();
        httpsBuilder.append(scheme + ":");
        httpsBuilder.append(ssp);
        // getFragment returns the decoded fragment, which is appended as is after "#"; an empty
        // fragment adds nothing.
        if (!TextUtils.isEmpty(fragment)) {
            httpsBuilder.append("#");
            httpsBuilder.append(fragment);
        }
        return httpsBuilder.toString();
    }
}
