/*
 * Rewrites a URL to the https scheme when switching is on, keeping everything after the scheme and
 * any fragment; any failure returns the URL unchanged.
 */
package com.quarinex.kidgosocket.http;

import android.net.Uri;
import android.text.TextUtils;

public class HttpConvert {

    public static String convertScheme(String url, boolean httpsOn) {
        try {
            if (!TextUtils.isEmpty(url) && httpsOn) {
                Uri uri = Uri.parse(url);
                if (!TextUtils.equals(uri.getScheme(), "https")) {
                    String path = uri.getEncodedSchemeSpecificPart();
                    String fragment = uri.getEncodedFragment();
                    StringBuilder securityUrl = new StringBuilder();
                    securityUrl.append("https:").append(path);
                    if (!TextUtils.isEmpty(fragment)) {
                        securityUrl.append("#").append(fragment);
                    }
                    return securityUrl.toString();
                } else {
                    return url;
                }
            } else {
                return url;
            }
        } catch (Throwable e) {
        }
        return url;
    }
}
