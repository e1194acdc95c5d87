/*
 * Formats prices and percentages, parses integers without throwing, and reads a query parameter
 * from a URI string.
 */
package com.quarinex.kidim.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringFormatUtils {

    /**
     * Keeps exactly two decimals, rounding half-even, with no leading zero: "3.14159" gives "3.14"
     * and "0.5" gives ".50". Unparseable input gives "".
     */
    public static String formatPointTwoNumber(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        String p = "";
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            p = decimalFormat.format(Double.parseDouble(price));
        } catch (Throwable e) {

        }
        return p;
    }

    /**
     * Pads to at least two integer digits with no decimals: 5 gives "05".
     */
    public static String formatPrecentNumber(double price) {

        String p = "";
        try {
            DecimalFormat decimalFormat = new DecimalFormat("00");
            p = decimalFormat.format(price);
        } catch (Throwable e) {
        }
        return p;
    }

    public static int formatStringToInt(String num) {
        int res = 0;
        try {
            res = Integer.valueOf(num);
        } catch (Throwable e) {

        }
        return res;
    }

    /**
     * Needs a "?" after the first character. It returns the first name=value pair that matches
     * case-insensitively, or "" if none does. name is a regex and may match the end of another
     * key: "a?xid=1&id=2" with "id" gives "1".
     */
    public static String getUriParamValue(String uri, String name){
        String res = "";
        if (!TextUtils.isEmpty(uri) && uri.indexOf("?") > 0){
            String param = "(" + name + "=([^&]*))";
            Pattern pattern = Pattern.compile(param, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(uri);
            if(matcher.find()){
                res = matcher.group(2);
            }
        }
        return res;
    }

}
