/*
 * Formats timestamps and date strings for chat screens, using a new SimpleDateFormat on each call
 * with the default zone. The relative formatters compare a post's year, month and day first with a
 * calendar from KWTimeCheckOutUtil and then with that calendar moved back one day. From that they
 * pick a clock time, a yesterday label or a dated form. Entry points documented as taking seconds
 * multiply by 1000, and two methods guess seconds from a digit count under 13. Many public methods
 * catch parse or format errors and return an empty string.
 */
package com.quarinex.kidim.util;

import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class KWIMDateUtil {

    /**
     * Millisecond lengths of a second, minute, hour and day. The interval checks below add and
     * compare against these.
     */
    public static final long SECOND_UNITE = 1000;

    public static final long MINUTE_UNITE = SECOND_UNITE * 60;

    public static final long HOUR_UNITE = MINUTE_UNITE * 60;

    public static final long DAY_UNITE = HOUR_UNITE * 24;

    public static String formatChatDate(String millSeconds) {
        String value = millSeconds;
        try {
            // When the text is not a number, the catch returns the input text unchanged instead of
            // an empty string.
            long l = Long.parseLong(millSeconds);
            value = formatChatDate(l);
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    public static String formatChatDate(long value) {
        try {
            // Formatting to whole seconds and parsing back drops the milliseconds, so 61500 ms
            // becomes 61000 ms before the relative format is chosen.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String s = sdf.format(value);
            Date date = sdf.parse(s);
            return formatChatDate(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatDateWithDot(long value) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            return sdf.format(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatDateStr(long value) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            return sdf.format(value);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns 0 when the text is null or does not match yyyy-MM-dd HH:mm:ss.
     */
    public static long toMillisecondsForChatDateStr(String timeStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = sdf.parse(timeStr);
            return d.getTime();
        } catch (Exception e) {
            return 0l;
        }

    }

    public static String formatChatDateStr(String timeStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = sdf.parse(timeStr);
            return formatChatDate(d);
        } catch (Exception e) {
            return "";
        }
    }


    public static String kwFormatDateWithDot(long value) {
        try {
            // The round trip through this pattern truncates the value to the minute before
            // kwFormatChatDate picks the label.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            String s = sdf.format(value);
            Date date = sdf.parse(s);
            return kwFormatChatDate(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns "今天" when the date matches the reference day and "昨天" when it matches the day
     * before. Otherwise it returns zero-padded month.day, such as "03.07". The year is never
     * shown.
     */
    private static String kwFormatChatDate(Date date) {
        String result;
        int postYear;
        int postMonth;
        int postDay;

        Calendar calendar = KWTimeCheckOutUtil.getCurrentCalendar();
        calendar.setTime(date);
        postYear = calendar.get(Calendar.YEAR);
        postMonth = calendar.get(Calendar.MONTH) + 1;
        postDay = calendar.get(Calendar.DAY_OF_MONTH);

        result = String.format("%s.%s", addPreZero(postMonth), addPreZero(postDay));
        calendar = KWTimeCheckOutUtil.getCurrentCalendar();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (postYear == nowYear && postMonth == nowMonth && postDay == nowDay) {
            result = "今天";
        } else {
            // A fresh calendar is moved back one day, so month and year roll over. For example, on
            // the first of a month the comparison is made against the last day of the previous
            // month.
            calendar = KWTimeCheckOutUtil.getCurrentCalendar();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            nowYear = calendar.get(Calendar.YEAR);
            nowMonth = calendar.get(Calendar.MONTH) + 1;
            nowDay = calendar.get(Calendar.DAY_OF_MONTH);
            if (postYear == nowYear && postMonth == nowMonth && postDay == nowDay) {
                result = "昨天";
            } else {
                if (postMonth == nowMonth) {
                    result = String.format("%s.%s", addPreZero(postMonth), addPreZero(postDay));
                }
            }
        }
        return result;
    }

    /**
     * A post on the reference day shows its HH:mm, and a post on the day before shows "昨天". A post
     * in the same month as that day before shows MM/dd. Anything else shows yyyy/MM/dd, such as
     * "2020/03/07". Only the month is compared in the MM/dd test, not the year.
     */
    private static String formatChatDate(Date date) {
        String result;
        int postYear;
        int postMonth;
        int postDay;

        Calendar postCalendar = KWTimeCheckOutUtil.getCurrentCalendar();
        postCalendar.setTime(date);
        postYear = postCalendar.get(Calendar.YEAR);
        postMonth = postCalendar.get(Calendar.MONTH) + 1;
        postDay = postCalendar.get(Calendar.DAY_OF_MONTH);

        result = String.format("%s/%s/%s", String.valueOf(postYear), addPreZero(postMonth), addPreZero(postDay));
        Calendar calendar = KWTimeCheckOutUtil.getCurrentCalendar();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (postYear == nowYear && postMonth == nowMonth && postDay == nowDay) {
            int hour = postCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = postCalendar.get(Calendar.MINUTE);
            result = addPreZero(hour) + ":" + addPreZero(minute);
        } else {
            calendar = KWTimeCheckOutUtil.getCurrentCalendar();
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            nowYear = calendar.get(Calendar.YEAR);
            nowMonth = calendar.get(Calendar.MONTH) + 1;
            nowDay = calendar.get(Calendar.DAY_OF_MONTH);
            if (postYear == nowYear && postMonth == nowMonth && postDay == nowDay) {
                result = "昨天";
            } else {
                // Reached only when the post is neither today nor yesterday, so the earlier
                // yyyy/MM/dd result stays unless the months match.
                if (postMonth == nowMonth) {
                    result = String.format("%s/%s", addPreZero(postMonth), addPreZero(postDay));
                }
            }
        }
        return result;
    }

    public static String formatChatDateForChatDetail(long value) {
        // 秒级时间戳转为毫秒
        if (value > 0 && String.valueOf(value).length() < 13) {
            value *= 1000l;
        }
        long now = KWTimeCheckOutUtil.getCurrentTimeMillis();
        // Non-positive and future timestamps are clamped to the reference time, so they fall into
        // the HH:mm branch.
        if (value <= 0 || value > now) {
            value = now;
        }
        int postYear;
        int postDay;
        Date date = new Date(value);
        Calendar calendar = KWTimeCheckOutUtil.getCurrentCalendar();
        calendar.setTime(date);
        postYear = calendar.get(Calendar.YEAR);
        postDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The same calendar is reused and reset to the current date, and from it the reference
        // year, day and time of day are read.
        calendar.setTime(KWTimeCheckOutUtil.getCurrentDate());
        int nowYear = calendar.get(Calendar.YEAR);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);
        int nowSecond = calendar.get(Calendar.SECOND);

        return formatChatDateForChatDetail(now, nowYear, nowDay, nowHour, nowMinute, nowSecond, value, postYear,
                postDay, date);
    }

    /**
     * 按与当前时间的间隔格式化消息时间
     */
    private static String formatChatDateForChatDetail(long now, int nowYear, int nowDay, int nowHour, int nowMinute,
                                                      int nowSecond, long value, int postYear, int postDay, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        long diff = now - value;
        // Because diff is under one day, a matching day of month can only be the same calendar
        // day.
        if (diff < DAY_UNITE && postDay == nowDay) {
            sdf.applyPattern("HH:mm");
            return sdf.format(date);
        }
        // The bound is one day plus the time elapsed since midnight, which reaches back to the
        // start of yesterday. At 09:30:00 the bound is 24h + 9.5h = 33.5h, so a post 30 hours old
        // shows "昨天 HH:mm".
        if (diff <= DAY_UNITE + HOUR_UNITE * nowHour + MINUTE_UNITE * nowMinute + SECOND_UNITE * nowSecond) {
            sdf.applyPattern("昨天 HH:mm");
        } else if (nowYear == postYear) {
            sdf.applyPattern("MM-dd HH:mm");
        } else {
            sdf.applyPattern("yyyy-MM-dd HH:mm");
        }
        return sdf.format(date);
    }

    /**
     * 按与当前时间的间隔格式化消息时间（中文日期格式）
     */
    private static String formatSimpleChatDate(long now, int nowYear, int nowDay, int nowHour, int nowMinute,
                                               int nowSecond, long value, int postYear, int postDay, Date date) {
        // Posts within the last hour show HH:mm even if they fall on the previous day, for example
        // a 23:50 post viewed at 00:20. Same-day posts within a day also show HH:mm. Both later
        // branches use the same month-day pattern, so the year appears only when the year differs.
        SimpleDateFormat sdf = new SimpleDateFormat();
        long diff = now - value;
        if (diff <= MINUTE_UNITE) {
            sdf.applyPattern("HH:mm");
            return sdf.format(date);
        }
        if (diff <= HOUR_UNITE) {
            sdf.applyPattern("HH:mm");
            return sdf.format(date);
        }
        if (diff < DAY_UNITE && postDay == nowDay) {
            sdf.applyPattern("HH:mm");
            return sdf.format(date);
        }

        if (diff <= DAY_UNITE + HOUR_UNITE * nowHour + MINUTE_UNITE * nowMinute + SECOND_UNITE * nowSecond) {
            sdf.applyPattern("MM月dd日 HH:mm");
        } else if (nowYear == postYear) {
            sdf.applyPattern("MM月dd日 HH:mm");
        } else {
            sdf.applyPattern("yyyy年MM月dd日 HH:mm");
        }
        return sdf.format(date);
    }

    public static String formatDateFromMillis(long time) {
        long t = time;
        // Uses the same seconds heuristic as formatChatDateForChatDetail. This method has no try
        // block and formats with Locale.CHINA.
        if (t > 0 && String.valueOf(t).length() < 13) {
            t *= 1000;
        }
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);
        return sDateFormat.format(new Date(t));
    }

    /**
     * Pads values below 10 with one leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private static String addPreZero(int value) {
        String str = "";
        if (value < 10) {
            str = "0" + value;
        } else {
            str = value + "";
        }
        return str;
    }

    public static String formatChatDateYMD(long value) {
        try {
            SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
            return sFormat.format(value);
        } catch (Exception e) {
            return "";
        }
    }


    public static String formatChatDateToHHMM(long value) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            // HH gives a 24-hour clock, so 15:05 prints as "15:05" and not "03:05".
            sdf.applyPattern("HH:mm");
            return sdf.format(value);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String kwFormatMillSeconds(long value) {
        String result = "0:00";
        try {
            // The value is rounded to the nearest second and minutes are not capped at 60. For
            // example, 125600 ms becomes 125.6 s, rounds to 126 s and prints "2:06", and 3725000
            // ms prints "62:05".
            int sec = Math.round(value / 1000f);
            Integer min = sec / 60;
            result = String.format("%1$d:%2$02d", min, sec - (min * 60));
        } catch (Throwable e) {

        }
        return result;
    }

    public static String formatChatDateNormalWithSecond(String value) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The input is seconds, so it is multiplied by 1000. A non-numeric string throws and
            // yields "".
            long v = new Long(value);
            String s = sdf.format(new Date(v * 1000));
            return s;
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatChatDateNormal(String value) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Unlike formatChatDateNormalWithSecond, this input is already in milliseconds.
            long v = new Long(value);
            String s = sdf.format(new Date(v));
            return s;
        } catch (Exception e) {
            return "";
        }
    }

    //convert seconds to new format date
    public static String kwFormatDate(String value, String pattern) {
        try {
            Long v = Long.parseLong(value);
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // The seconds are scaled to milliseconds before formatting with the caller's pattern.
            // An invalid pattern or number yields "".
            String time = format.format(v * 1000);
            return time;
        } catch (Exception e) {
            return "";
        }
    }

}
