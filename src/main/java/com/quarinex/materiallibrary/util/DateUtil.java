/*
 * Formats epoch milliseconds as a date in the default locale and time zone, with a fresh formatter
 * for each call.
 */
package com.quarinex.materiallibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** A time in milliseconds as yyyy-MM-dd. */
    public static String getDataYMD(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
