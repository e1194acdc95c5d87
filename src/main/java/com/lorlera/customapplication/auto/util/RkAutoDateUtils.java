package com.lorlera.customapplication.auto.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the auto-share log files: the day in a file name (yyyy-MM-dd) and whether it is more
 * than n days old.
 */
public class RkAutoDateUtils {

    private static final String DAY = "yyyy-MM-dd";

    public static String getDateFormat(Date date) {
        return new SimpleDateFormat(DAY, Locale.getDefault()).format(date);
    }

    /** The day written as yyyy-MM-dd (or yyyy-M-d), null when it isn't one. */
    public static Date getDateByDateFormat(String day) {
        try {
            return new SimpleDateFormat(DAY, Locale.getDefault()).parse(day);
        } catch (ParseException e) {
            return null;
        }
    }

    /** True when date lies more than n days before now. */
    public static boolean isNForDay(Date date, int n) {
        return date != null && System.currentTimeMillis() - date.getTime() > n * 24L * 60 * 60 * 1000;
    }
}
