package com.quarinex.kidim.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/** Url and money helpers of the IM cards. */
public class Utils {

    /** Adds key=value to the url's query (after "?" or "&"); an empty url or key leaves it as it is. */
    public static String addUrlParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String param = key + "=" + (value == null ? "" : value);
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        if (url.contains("?")) {
            url = url.endsWith("?") || url.endsWith("&") ? url + param : url + "&" + param;
        } else {
            url = url + "?" + param;
        }
        return url + fragment;
    }

    /** A price in fen as yuan with two decimals ("1999" gives "19.99"); what is not a number comes back as it is. */
    public static String fromFenToYuan(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "0.00";
        }
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return fen;
        }
    }
}
