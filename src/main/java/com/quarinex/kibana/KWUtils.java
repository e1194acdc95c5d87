/*
 * String helpers for URL filtering that pull either the first path segment, or the host followed
 * by that segment, out of a URL. They return null when the input is empty or when no segment is
 * closed by a slash.
 */
package com.quarinex.kibana;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KWUtils {
    /**
     * string为null或空时转为""
     */
    public static String kwConvertNull(CharSequence str) {
        if (!TextUtils.isEmpty(str))
            return str.toString();
        return "";
    }

    /**
     * 从url获取第一级路径(查找第一对"/"中间包含的字符串)
     */
    public static String kwSplitFirstPath(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        // Lazily matches the text between the first two slashes of the path; e.g. /user/login/x
        // gives user, while /login gives null because no second slash follows it.
        Pattern p = Pattern.compile("(/)(\\S+?)(/)");
        Matcher m = p.matcher(kwConvertNull(Uri.parse(url).getPath()));
        if (m.find())
            return m.group(2);
        return null;
    }

    /**
     * 从url获取域名+第一级路径
     */
    public static String kwSplitDomainAndPath(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        Pattern p = Pattern.compile("(" + Uri.parse(url).getHost() + ")(/)(\\S+?)(/)");
        Matcher m = p.matcher(url);
        if (m.find())
            return m.group(1) + m.group(2) + m.group(3);
        return null;
    }

    public static String truncatedString(String string) {
        return string;
    }
}
