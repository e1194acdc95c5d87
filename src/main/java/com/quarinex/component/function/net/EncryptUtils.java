/*
 * Decides which request URLs get encrypted bodies and which business id each maps to. urls and
 * busids are parallel arrays: busids[i] is the id for the host-and-path fragment urls[i], so the
 * two must be edited together.
 */
package com.quarinex.component.function.net;

import android.net.Uri;
import android.text.TextUtils;

public class EncryptUtils {

    private static String[] urls = new String[] {
            "vc.alpha-mall.example/sendverifycode4app"
            , "vc.beta-mall.example/sendverifycode4app"
            , "user.alpha-mall.example/user4app"
            , "user.beta-mall.example/user4app"
            , "recvaddr.alpha-mall.example/recvaddr4app"
            , "recvaddr.beta-mall.example/recvaddr4app"
    };

    private static int[] busids = new int[] {
            1
            , 1
            , 2
            , 2
            , 3
            , 3
    };

    public static boolean isNeedEncrypt(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The query is cleared first, so a fragment that appears only inside a query string does
        // not count as a match.
        url = uri.buildUpon().clearQuery().build().toString();
        for (String s : urls) {
            if (url.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This matches against the full URL, query included, and expects it to be non-null. It returns
     * the id of the first matching fragment, for example 1 for
     * "vc.beta-mall.example/sendverifycode4app?x=1", or -1 when nothing matches.
     */
    public static int getBusIdByUrl(String url) {
        for (int i = 0; i < urls.length; i++) {
            if (url.contains(urls[i])) {
                return busids[i];
            }
        }
        return -1;
    }
}
