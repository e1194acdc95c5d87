/*
 * Produces request signature keys. The caller's parameters and a timestamp are sorted by key and
 * joined into a key=value query string, and its bytes go to a native routine that returns the key.
 * The native library is loaded once in the static initializer. A load failure caught there is only
 * reported to the crash reporter and not rethrown, so the native methods work only when that load
 * succeeded.
 */
package com.quarinex.ss.util.encryption;

import com.getkeepsafe.relinker.ReLinker;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class KWKeyUtils {

    /**
     * Uses plain lexicographic String order, so keys sort by UTF-16 code unit and uppercase keys
     * come before lowercase ones.
     */
    public static Comparator mComparator = new Comparator<String>() {
        @Override
        public int compare(String s1, String s2) {
            return s1.compareTo(s2);
        }
    };

    static {
        try {
            ReLinker.loadLibrary(AppContextWrapper.getAppContextWrapper().getAppContext(), "KWKeyUtils");
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    public static String getNetworkKey(Map<String, String> param, String timesStamp, boolean isSign) {
        // For example, param {b=2, a=1} with timestamp 100 gives "a=1&b=2&signtimestamp=100". A
        // caller entry named signtimestamp is overwritten by the timestamp, and null values are
        // appended as the text null.
        Map<String, String> paramMap = new TreeMap<String, String>(mComparator);
        if (param != null)
            paramMap.putAll(param);
        paramMap.put("signtimestamp", timesStamp);
        Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();
        StringBuilder keysBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (keysBuilder.length() > 0)
                keysBuilder.append("&");
            keysBuilder.append(entry.getKey());
            keysBuilder.append("=");
            keysBuilder.append(entry.getValue());
        }
        // getBytes uses the platform default charset, so the bytes for non-ASCII values depend on
        // that charset.
        return getNetworkKey(keysBuilder.toString().getBytes(), isSign);
    }

    public static native String getNetworkKey(byte[] bytes, boolean isSign);

    public static native String kwEncryptParam(int fpEncryptKey, boolean isSign);
}
