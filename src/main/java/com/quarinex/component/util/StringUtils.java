/*
 * String helpers for an Android UI: an EditText length limit that weights wide characters double,
 * money formatting from integer cents to yuan strings, empty-string defaults, URL query parameter
 * read, replace and append, and a phone number check. lengthFilter depends on getCharacterNum,
 * which adds getChineseNum to the plain length. The price helpers share doubleTrans to drop a
 * trailing ".0" from whole values.
 */
package com.quarinex.component.util;

import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * 文件名：StringUtils
 */
public class StringUtils {

    /**
     * 限制输入长度 一个中文长度为2
     */
    public static void lengthFilter(EditText edt, final int max_length, final String desc) {
        // filter is overridden, so the LengthFilter limit passed to the superclass is not applied;
        // only the weighted count below decides. Returning "" rejects the whole insertion instead
        // of truncating it: with max 4 and dest "ab", inserting "中文" counts 2 + 4 = 6 > 4, so
        // nothing is inserted.
        edt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_length) { // 对输入长度做限制
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int total_length = 0;
                // The existing text minus the dstart..dend range being replaced, plus the whole
                // insertion, is counted.
                total_length += getCharacterNum(dest.toString())
                        - getCharacterNum(dest.subSequence(dstart, dend).toString());
                total_length += getCharacterNum(source.toString());
                if (total_length > max_length) {
                    return "";
                }

                return source;
            }
        }});
    }

    /**
     * 取字符长度 中文占2
     */
    public static int getCharacterNum(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        } else {
            int length = content.length();
            // Each char counts 1 and getChineseNum adds 1 per wide char, so "a中" gives 2 + 1 = 3.
            return length + getChineseNum(content);
        }
    }

    public static int getChineseNum(String s) {
        char[] ch = s.toCharArray();
        int charCount = 0;
        for (int i = 0; i < ch.length; i++) {
            // The byte cast keeps the low 8 bits and casting back sign-extends, so the round trip
            // matches only chars 0 to 127; any char above 127, accented Latin letters included,
            // counts as wide.
            if ((char) (byte) ch[i] != ch[i]) {
                charCount++;
            }
        }
        return charCount;
    }

    /**
     * 整数值去掉小数部分
     */
    public static String doubleTrans(double d) {
        // A whole-valued double is printed without ".0": 12.0 gives "12", 12.5 gives "12.5".
        if (Math.round(d) - d == 0) {
            return String.valueOf((int) d);
        }
        return String.valueOf(d);
    }

    /**
     * Both null and "" fall back to defaultstr.
     */
    public static String nvl(String source, String defaultstr) {
        if (TextUtils.isEmpty(source)) {
            return defaultstr;
        }
        return source;
    }

    public static String nvl(String source) {
        return nvl(source, "");
    }

    /**
     * 四舍五入两位小数
     */
    public static double getMathRound(double d) {
        // Example: 3.14159 × 100 = 314.159, rounds to 314, divided gives 3.14.
        return (double) Math.round(d * 100) / 100;
    }

    /**
     * 获取单位元
     */
    public static String getUnitYuan(int mPrice) {
        // Cents to yuan: 1250 gives "12.5" and 1200 gives "12".
        double d = mPrice / 100.00;
        return doubleTrans(d);
    }

    public static String formatePrice(float price) {

        // price is in cents: 1999 gives 19.99 and then "19.99".
        return doubleTrans(roundHalfup(price));
    }

    public static double roundHalfup(float price) {
        // 转成字符串后再四舍五入，保留两位小数
        String temp = price / 100 + "";
        BigDecimal b = new BigDecimal(temp);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double round(float value) {
        // Rounds half up to a whole number from the float's printed form: 2.5f gives 3.0.
        BigDecimal b = new BigDecimal(value + "");
        return b.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String getUnitYuanWithPoint(int mPrice) {
        // Pads a single decimal digit to two: 1250 gives "12.5" then "12.50", 1200 gives "12.00",
        // while 1234 stays "12.34".
        String temp = mPrice / 100.00 + "";
        int index = temp.indexOf(".");
        if (index == -1) return temp;
        String value = temp.substring(index + 1);
        if (value.length() == 1) {
            return temp + "0";
        }
        return temp;
    }

    /**
     * 获取uri的值
     */
    public static String getUriParamValue(String uriStr, String key) {
        if (TextUtils.isEmpty(uriStr) || TextUtils.isEmpty(key)) {
            return Utils.kwConvertNull(null);
        }

        try {
            Uri uri = Uri.parse(uriStr);
            return Utils.kwConvertNull(uri.getQueryParameter(key));
        } catch (Exception e) {
            // getQueryParameter throws for non-hierarchical URIs such as "mailto:x", which also
            // ends here with "".
            return "";
        }
    }

    /**
     * 替换参数值
     */
    public static String replaceUriParamValue(String cmd, String key, String newValue) {
        // newValue goes into the replacement unescaped, so "$" or "\" in it change the result;
        // every occurrence is replaced.
        return cmd.replaceAll("(^|[?&])" + Pattern.quote(key) + "=[^&#]*", "$1" + key + "=" + newValue);
    }

    /**
     * 添加请求参数
     */
    public static String addUrlParam(String url, String key, String value) {
        try {
            URL u = new URL(url);
            String paramsStr = "";
            if (TextUtils.isEmpty(u.getQuery())) {
                paramsStr = "?";
            } else {
                paramsStr = "&";
            }
            return url + paramsStr + key + "=" + value;
        } catch (MalformedURLException e) {
            // 无效的url原样返回
        }
        return url;
    }

    /**
     * 判断手机号
     */
    public static boolean validPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // matches() requires the whole string to match, so exactly 11 digits starting with 1:
        // "12345678901" passes, "+8612345678901" fails.
        String regex = "^1[0-9]{10}";
        return phone.matches(regex);
    }

    /**
     * 空串转为非null空串
     */
    public static String convertNull(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * 把uri里面第一个cmd值替换为空
     */
    public static String kwReplaceCmdToEmpty(String content, String paramValue) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        String key = "cmd";
        if (TextUtils.isEmpty(paramValue)) {
            return content;
        }
        // Spaces around "=" are tolerated and only the first occurrence changes: "a?cmd = open&x"
        // with "open" gives "a?cmd=&x". paramValue goes into the regex unquoted, so its
        // metacharacters take effect.
        String regex = key + "\\s*=\\s*" + paramValue;
        paramValue = key + "=";
        return content.replaceFirst(regex, paramValue);
    }
}
