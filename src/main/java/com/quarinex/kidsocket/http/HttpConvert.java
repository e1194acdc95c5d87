/*
 * Rewrites a URL to the https scheme on request, keeping the scheme-specific part and the
 * fragment. Empty input, a disabled flag, an existing https scheme or any parsing error return the
 * input unchanged.
 */
package com.quarinex.kidsocket.http;

import android.net.Uri;
import android.text.TextUtils;

public class HttpConvert {

    public static String convertScheme(String param, boolean enableHttps) {

        String resultStr = param;

        try {

            if (!TextUtils.isEmpty(param) && enableHttps) {

                Uri paramUri = Uri.parse(param);
                if (!TextUtils.equals(paramUri.getScheme(), "https")) {
                    String schemeSpecificPart = paramUri.getSchemeSpecificPart();
                    String fragment = paramUri.getFragment();
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append("https:").append(schemeSpecificPart);
                    if (!TextUtils.isEmpty(fragment)) {
                        urlBuilder.append("#").append(fragment);
                    }
                    resultStr = urlBuilder.toString();
                }
            }

        } catch (Throwable e) {
        }

        return resultStr;

    }
}
