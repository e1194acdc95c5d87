/*
 * Converts between epoch timestamps, Date objects and display strings, mostly through
 * SimpleDateFormat patterns with Locale.CHINA, and builds relative labels such as "刚刚" or "N分钟前".
 * Every call creates its own formatter or Calendar, so no formatter instance is shared between
 * threads. Most parsers return a fallback (the current time, null, 0 or the input string) instead
 * of throwing. Several methods accept either seconds or milliseconds and treat any value with
 * fewer than 13 decimal digits as seconds. The only shared state is the millisecond unit constants
 * that the relative formatters and getDaysBetween compare against.
 */
package com.quarinex.component.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LibDateUtil {

    /**
     * Units in milliseconds; DAY_UNITE works out to 1000 * 60 * 60 * 24 = 86,400,000.
     */
    public static final long SECOND_UNITE = 1000l;
    public static final long MINUTE_UNITE = SECOND_UNITE * 60;
    public static final long HOUR_UNITE = MINUTE_UNITE * 60;
    public static final long DAY_UNITE = HOUR_UNITE * 24;

    /**
     * 获取年-月-日 时:分:秒
     *
     * @param time
     * @return
     */
    public static String getDateString(long time) {
        String timeStr = null;
        // Takes milliseconds only and renders them in the default time zone; a seconds value
        // passed here lands in January 1970.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    /**
     * 获取年-月-日 时:分
     *
     * @param time
     * @return
     */
    public static String getDateStringFromMinute(long time) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    /**
     * Twenty-four-hour clock time only; the date part of the timestamp is dropped.
     */
    public static String getTimeString(long time) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    /**
     * Like the other formatDateFromMillis variants, this does no seconds detection, unlike
     * formatDate and formatSimpleDate.
     */
    public static String formatDateFromMillis4(long time) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy/MM/dd", Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    public static String formatDateFromMillis3(long time) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy年MM月dd日", Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    public static String formatDateFromMillis2(long time) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    public static String formatDateFromMillis(long time) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd",
                Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    public static String formatDateFromMillis5(long time) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss",
                Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    public static String formatDateFromMillis6(long time) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH",
                Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    /**
     * HH时 writes the 24-hour hour followed by 时, so a 15:xx time ends in "15时".
     */
    public static String formatDateFromMillis7(long time) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时",
                Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    /**
     * Delegates to the Date overload, which gives a yyyy-MM-dd string, the same output as
     * formatDateFromMillis2.
     */
    public static String getDateStringFromDate(long time) {
        return getDateStringFromDate(new Date(time));
    }

    public static String getDateStringFromDate(Date date) {
        String result = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        result = sdf.format(date);

        return result;
    }

    public static String getDataStringFromData(Date date, String dateFormat) {
        String timeStr = null;
        // dateFormat is any SimpleDateFormat pattern; an invalid pattern throws
        // IllegalArgumentException from the constructor.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.CHINA);
        timeStr = format.format(date);
        return timeStr;
    }

    public static String getDataStringFromData2(long time) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日",
                Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    // yyyy-MM-dd HH:mm:ss
    public static Date getDateFromFormat(String date) {
        // Any parse failure yields the current time rather than an error, so a bad string cannot
        // be told apart from "now". Text after the matched seconds field is ignored by parse.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date time = null;
        try {
            time = format.parse(date);
        } catch (Exception e) {
            time = new Date();
        }
        return time;
    }

    public static Date getDateFromFormat2(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日",
                Locale.CHINA);
        Date time = null;
        try {
            time = format.parse(date);
        } catch (Exception e) {
            time = new Date();
        }
        return time;
    }

    /**
     * Same pattern and fallback as getDateFromFormat2, so both return equal results for any input.
     */
    public static Date getDateFromFormat3(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日",
                Locale.CHINA);
        Date time = null;
        try {
            time = format.parse(date);
        } catch (Exception e) {
            time = new Date();
        }
        return time;
    }

    public static Date getDateFromFormat4(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd",
                Locale.CHINA);
        Date time = null;
        try {
            time = format.parse(date);
        } catch (Exception e) {
            time = new Date();
        }
        return time;
    }

    /**
     * Expects slashes and minutes precision; a string with seconds still parses because the
     * trailing ":ss" is ignored.
     */
    public static Date getDateFromString(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm",
                Locale.CHINA);
        Date time = null;
        try {
            time = format.parse(date);
        } catch (Exception e) {
            time = new Date();
        }
        return time;
    }

    // yyyy-MM-dd
    public static Date getDateFromString1(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA);
        Date time = null;
        try {
            time = format.parse(date);
        } catch (Exception e) {
            time = new Date();
        }
        return time;
    }

    public static Date getDateFromString2(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA);
        Date time = null;
        try {
            time = format.parse(date);
        } catch (Exception e) {
            // Returning null is the only difference from getDateFromString1, which lets callers
            // distinguish bad input from today's date.
            time = null;
        }
        return time;
    }

    public static String formatDateFromMillis8(long time) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm:ss",
                Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    /**
     * Returns completed years and months from a yyyy-MM-dd date up to today. An unparseable date
     * falls back to now and yields "0个月".
     */
    public static String getMonthDiff(String birthday) {
        int year;
        int month;
        Calendar curCalender = Calendar.getInstance();
        Calendar otherSideCalender = Calendar.getInstance();
        curCalender.setTime(new Date());
        // Goes through getDateFromString1, so a bad birthday silently becomes the current date
        // instead of failing.
        otherSideCalender.setTime(LibDateUtil.getDateFromString1(birthday));
        year = curCalender.get(Calendar.YEAR) - otherSideCalender.get(Calendar.YEAR);
        int curMon = curCalender.get(Calendar.MONTH);
        int otherMon = otherSideCalender.get(Calendar.MONTH);
        int curDay = curCalender.get(Calendar.DAY_OF_MONTH);
        int otherDay = otherSideCalender.get(Calendar.DAY_OF_MONTH);
        //如果当前月份小于出生月份或者当前月份等于出生月份但是当前日小于出生日，则年份差-1
        if (curMon < otherMon || (curMon == otherMon && curDay < otherDay)) {
            year--;
        }
        // Adding 12 keeps the month difference non-negative before the modulo. Example: birth
        // month index 2 on day 15, today month index 0 on day 10, four calendar years apart; year
        // becomes 3, month 12 - 2 = 10, then 9 because day 10 < 15, giving "3年9个月".
        int mc = curMon + 12;
        month = mc - otherMon;
        //如果当前日小于出生日则-1
        if (curDay < otherDay) {
            month -= 1;
        }
        // The modulo turns a full 12 back into 0: same month with today's day at or past the birth
        // day gives 12 % 12 = 0, so only years are shown.
        month = month % 12;
        String monthStr;
        // With at least one year and zero months only years are printed; with no full year the
        // month count is printed even when it is 0.
        if (year > 0 && month > 0) {
            monthStr = year + "年" + month + "个月";
        } else if (year > 0) {
            monthStr = year + "年";
        } else {
            monthStr = month + "个月";
        }
        return monthStr;
    }

    /**
     * Builds a relative label from seconds or milliseconds, checked in order: within a minute,
     * within an hour, earlier today, since midnight yesterday, earlier this year, or older.
     */
    public static String formatDate(long time) {
        // Fewer than 13 digits means seconds: 1,700,000,000 (10 digits) becomes 1,700,000,000,000
        // ms.
        if (time > 0 && String.valueOf(time).length() < 13) {
            // 时间戳为10为秒格式
            time = time * 1000l;
        }
        String timeStr = null;
        long current = System.currentTimeMillis();
        // Zero, negative and future times are clamped to now, so all of them render as "刚刚".
        if (time <= 0 || time > current) {
            time = current;
        }

        Date date = new Date(time);
        // No locale is given, so the default locale is used; each branch applies its own pattern
        // before formatting.
        SimpleDateFormat format = new SimpleDateFormat();
        Calendar c = Calendar.getInstance();
        c.setTime(date); // 设置为指定时间
        int year = c.get(Calendar.YEAR);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The same Calendar is reused for the current time, so hour, minute and second below
        // describe now, not the target time.
        c.setTime(new Date());
        int yearCur = c.get(Calendar.YEAR);
        int dayCur = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        long gap = current - time;

        // Boundaries are inclusive: a gap of exactly 60,000 ms is "刚刚", 60,001 ms truncates to
        // "1分钟前", and exactly 3,600,000 ms gives "60分钟前".
        if (gap <= MINUTE_UNITE) {
            timeStr = "刚刚";
        } else if (gap <= HOUR_UNITE) {
            long tempMinute = gap / MINUTE_UNITE;
            timeStr = tempMinute + "分钟前";
        } else if (gap < DAY_UNITE && day == dayCur) {
            // 时间间隔大于1小时，小于24小时，且为当天数据
            format.applyPattern("HH:mm");
            // The gap is under 24 hours here, so an equal day-of-month can only mean the same
            // calendar date, and month and year need no check.
            timeStr = format.format(date);
        } else if (gap <= (DAY_UNITE + hour * HOUR_UNITE + minute
                * MINUTE_UNITE + second * SECOND_UNITE)) {
            // The limit is one day plus the time elapsed since today's midnight, which reaches
            // back to midnight yesterday; at 08:30:00 it is 24 h + 8.5 h = 32.5 h.
            format.applyPattern("昨天 HH:mm");
            timeStr = format.format(date);
        } else if (yearCur == year) {
            // Older than yesterday but within the current year, so the year is left out.
            format.applyPattern("MM-dd HH:mm");
            timeStr = format.format(date);
        } else {
            format.applyPattern("yyyy-MM-dd HH:mm");
            timeStr = format.format(date);
        }
        return timeStr;
    }

    /**
     * Any value Long.parseLong rejects, including null, is returned unchanged.
     */
    public static String formatSimpleDate(String time) {
        String result;
        try {
            long t = Long.parseLong(time);
            result = formatSimpleDate(t);
        } catch (Exception e) {
            result = time;
        }
        return result;
    }

    /**
     * Same seconds detection and clamping as formatDate, but anything older than an hour becomes
     * an absolute yyyy.MM.dd HH:mm string.
     */
    public static String formatSimpleDate(long time) {
        if (time > 0 && String.valueOf(time).length() < 13) {
            time = time * 1000;
        }
        String timeStr = null;
        long current = System.currentTimeMillis();
        if (time <= 0 || time > current) {
            time = current;
        }
        long gap = current - time;
        if (gap <= MINUTE_UNITE) {
            timeStr = "刚刚";
        } else if (gap <= HOUR_UNITE) {
            gap = gap / MINUTE_UNITE;
            timeStr = gap + "分钟前";
        } else {
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat();
            format.applyPattern("yyyy.MM.dd HH:mm");
            timeStr = format.format(date);
        }
        return timeStr;
    }

    public static String formatReplyDate(String time) {
        String result;
        try {
            long t = Long.parseLong(time);
            result = formatReplyDate(t);
        } catch (Exception e) {
            result = time;
        }
        return result;
    }

    /**
     * Differs from formatSimpleDate only in leaving out the year once the gap exceeds an hour.
     */
    public static String formatReplyDate(long time) {
        if (time > 0 && String.valueOf(time).length() < 13) {
            time = time * 1000;
        }
        String timeStr = null;
        long current = System.currentTimeMillis();
        if (time <= 0 || time > current) {
            time = current;
        }
        long gap = current - time;
        if (gap <= MINUTE_UNITE) {
            timeStr = "刚刚";
        } else if (gap <= HOUR_UNITE) {
            gap = gap / MINUTE_UNITE;
            timeStr = gap + "分钟前";
        } else {
            Date date = new Date(time);
            SimpleDateFormat format = new SimpleDateFormat();
            format.applyPattern("MM.dd HH:mm");
            timeStr = format.format(date);
        }
        return timeStr;
    }

    /**
     * Returns the milliseconds remaining until a seconds-or-milliseconds timestamp, or 0 when that
     * moment is now or already past.
     */
    public static long getSurplusDays(long time) {
        long current = System.currentTimeMillis();
        if (getTime_stamp(time) > current) {
            return getTime_stamp(time) - current;
        } else {
            return 0;
        }

    }

    /**
     * Values with fewer than 13 characters are taken as seconds; a minus sign counts as a
     * character, and 0 stays 0.
     */
    public static long getTime_stamp(long time) {
        if (String.valueOf(time).length() < 13) {
            time = time * 1000l;
        }

        return time;
    }

    /**
     * Nothing is caught, so null or non-numeric input throws NumberFormatException to the caller.
     */
    public static long getTime_stamp(String time) {
        long timestamp = getTime_stamp(Long.parseLong(time));
        return timestamp;
    }

    public static String getDataStringFromHMS(long time) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss",
                Locale.CHINA);
        timeStr = format.format(new Date(time));
        return timeStr;
    }

    /**
     * Calendar.MONTH is 0-based, hence the +1; month and day are not zero-padded here.
     */
    public static String getCurrentYMD() {
        StringBuilder sb = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        sb.append(cal.get(Calendar.YEAR));
        sb.append("-");
        sb.append(cal.get(Calendar.MONTH) + 1);
        sb.append("-");
        sb.append(cal.get(Calendar.DATE));
        return sb.toString();
    }

    /**
     * Returns MMdd with both parts padded to two digits, so month 3 day 7 gives "0307".
     */
    public static String getCurrentMonthAndDay() {
        StringBuilder sb = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        int date = cal.get(Calendar.DATE);
        if (date < 10) {
            sb.append("0");
        }
        sb.append(date);
        return sb.toString();
    }

    public static String getCurrentHMS() {
        long curMils = System.currentTimeMillis();
        String currentHms = getDataStringFromHMS(curMils);
        return currentHms;
    }

    /**
     * 根据时间戳（秒为单位） 转成 月-日 格式
     *
     * @param time 单位 秒
     * @return
     */
    public static String getCurrentMDByTime(String time) {
        // Empty and non-digit strings, including negative numbers, return ""; the value is read as
        // seconds.
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return "";
        }
        long timeStamp = Long.parseLong(time) * 1000;
        Calendar calendar = Calendar.getInstance();
        String result;
        try {
            Date date = new Date(timeStamp);
            calendar.setTime(date);
            // Month and day are not padded, so the output looks like "3-7".
            result = (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            return result;
        } catch (Exception e) {
            return null;
        }
    }


    public static String getCurHour(String time) {
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return "";
        }
        long timeStamp = Long.parseLong(time) * 1000;
        Calendar calendar = Calendar.getInstance();
        String result;
        try {
            Date date = new Date(timeStamp);
            calendar.setTime(date);
            // Hour of day from 0 to 23, without padding.
            result = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            return result;
        } catch (Exception e) {
            return null;
        }
    }


    public static long getCurrentHMSStamp() {
        long timeStamp = 0;
        try {
            // Parsing only HH:mm:ss puts the time on 1 January 1970 in the default time zone, so
            // the result is seconds from the epoch to that time on that day; a parse failure
            // leaves 0.
            timeStamp = new SimpleDateFormat("HH:mm:ss").parse(getCurrentHMS()).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 传过来的必须是 "yyyy年MM月dd日"  格式的字符串
     *
     * @param date 日期
     * @return
     */
    public static String getWeek(String date) {
        String mWay = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Calendar c = Calendar.getInstance();
        try {
            // On a parse failure the stack trace is printed and the calendar keeps the current
            // time, so today's weekday is returned.
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); exactly one branch matches, so the
        // result is one character.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            mWay = mWay + "日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            mWay = mWay + "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            mWay = mWay + "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            mWay = mWay + "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            mWay = mWay + "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            mWay = mWay + "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            mWay = mWay + "六";
        }
        return mWay;
    }


    // yyyy/MM/dd HH:mm:ss
    public static Date getDateFromString3(String date) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        Date time = null;
        try {
            // Null or unparseable input gives the current time, as in the other Date parsers.
            time = format.parse(date);
        } catch (Exception e) {
            time = new Date();
        }
        return time;
    }

    public static String getDateFromMillis4(long millis) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日HH:mm",
                Locale.CHINA);
        timeStr = format.format(new Date(millis));
        return timeStr;
    }

    public static String getDateFromMillis5(long millis) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm",
                Locale.CHINA);
        timeStr = format.format(new Date(millis));
        return timeStr;
    }

    public static String getDateFromMillis6(long millis) {
        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        timeStr = format.format(new Date(millis));
        return timeStr;
    }

    public static String getCurrHourMin() {
        StringBuilder sb = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        sb.append(cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));
        if (cal.get(Calendar.HOUR_OF_DAY) < 10) {
            // insert(0, 0) puts the int 0 in front, which pads only the hour, so 9:30 becomes
            // "09:30".
            sb.insert(0, 0);
        }
        return sb.toString();
    }

    /**
     * Returns a StringBuilder rather than a String, with unpadded month and day separated by
     * slashes.
     */
    public static StringBuilder getCurYMD() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        return new StringBuilder().append(year).append("/").append(month + 1).append("/").append(day);
    }

    /**
     * 转成yyyy-MM-dd格式
     *
     * @param date yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getCouponDateRegion(String date) {
        // Drops the time part of a yyyy-MM-dd HH:mm:ss string and leaves month and day unpadded;
        // any failure returns null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(date));
            return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 通过一个日期的时间获取一个时间戳
     *
     * @param date
     * @return
     */
    public static long getTimestampByDate(String date) {
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Gives midnight of that date in the default time zone, in milliseconds; on a
            // ParseException the result stays 0.
            time = format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 通过一个日期的时间获取一个时间戳
     *
     * @param date 格式yyyy-MM-dd或者yyyyMMdd
     * @return
     */
    public static long getTimestampByDate2(String date) {
        if (TextUtils.isEmpty(date)) return 0;
        // An 8-character value is treated as yyyyMMdd and rewritten by slicing 4, 2 and 2
        // characters with dashes between them.
        if (date.length() == 8) {
            StringBuilder sb = new StringBuilder();
            sb.append(date.substring(0, 4));
            sb.append("-");
            sb.append(date.substring(4, 6));
            sb.append("-");
            sb.append(date.substring(6, 8));
            date = sb.toString();
        }
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            time = format.parse(date).getTime();
            // Unlike getTimestampByDate, this returns seconds.
            time = time / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 通过一个日期的时间获取一个时间戳
     *
     * @param date 格式yyyy-MM-dd或者yyyyMMdd
     * @return
     */
    public static String getTimestampByDate3(String date) {
        long time = getTimestampByDate2(date);
        // 0 marks a failed parse, or a date that falls exactly on the epoch, and maps to "".
        if (time == 0) {
            return "";
        }
        return String.valueOf(time);
    }

    /**
     * 计算两个时间之间间隔天数，
     *
     * @param mss 要计算的时间1
     * @return int 间隔天数
     */
    public static int getDaysBetween(long mss, long endDate) {
        // Integer division truncates toward zero: 36 hours gives 1, and the result is negative
        // when mss is earlier than endDate.
        long days = (mss - endDate) / DAY_UNITE;  // 核算间隔多少天
        // Converts the long to an int through its string form, which throws NumberFormatException
        // for a count outside int range.
        return Integer.parseInt(String.valueOf(days));
    }
}
