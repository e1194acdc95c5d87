/*
 * Static helpers that never throw to the caller. One builds a token: it DES-encrypts three strings
 * with one key, Base64-encodes each, joins them with commas, then encrypts the joined text with a
 * second key and Base64-encodes the result. The other formats a time in milliseconds as a clock
 * time.
 */
package com.lorlera.customapplication.ui.rkhy.util;

import android.util.Base64;

import com.lorlera.customapplication.util.DesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HitUtils {

    /**
     * Returns null if any of the four encrypt calls returns null, or if anything throws, for
     * example a null argument failing at getBytes().
     */
    public static String kwGenerateToken(String string1, String string2, String string3) {

        try {
            byte[] string1Bytes = DesUtil.encrypt(string1.getBytes(), DesUtil.GENERATE_SINGLE_CHAR_KEY);
            byte[] string2Bytes = DesUtil.encrypt(string2.getBytes(), DesUtil.GENERATE_SINGLE_CHAR_KEY);
            byte[] string3Bytes = DesUtil.encrypt(string3.getBytes(), DesUtil.GENERATE_SINGLE_CHAR_KEY);

            if (string1Bytes == null || string2Bytes == null || string3Bytes == null) {
                return null;
            }

            // The Base64 alphabet has no comma, so the commas are the only separators between the
            // three encoded parts; NO_WRAP keeps line breaks out of them.
            byte[] bytes = DesUtil.encrypt(String.format("%s,%s,%s"
                    , Base64.encodeToString(string1Bytes, Base64.NO_WRAP)
                    , Base64.encodeToString(string2Bytes, Base64.NO_WRAP)
                    , Base64.encodeToString(string3Bytes, Base64.NO_WRAP)
            ).getBytes(), DesUtil.GENERATE_MIXED_CHAR_KEY);

            if (bytes == null) {
                return null;
            }

            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * SimpleDateFormat uses the default time zone and locale, so 0 ms gives "00:00:00" only on a
     * UTC device; any exception yields an empty string.
     */
    public static String kwGetDateStr(long millSeconds) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            return simpleDateFormat.format(new Date(millSeconds));
        } catch (Exception e) {
            return "";
        }
    }
}
