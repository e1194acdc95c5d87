/*
 * Turns timestamps into short chat labels, using a shorter form the nearer the time is to now:
 * time of day for today, a yesterday label, month and day within the year, and the full date
 * otherwise. formatChatDate compares calendar fields directly; formatChatDateOld first treats
 * values under 13 digits as seconds, clamps bad values to now and hands precomputed calendar
 * fields to formatSimpleChatDate.
 */
package com.quarinex.kidim.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * All units are milliseconds.
     */
    public static final long SECOND_UNITE = 1000;//秒
    public static final long MINUTE_UNITE = 1000 * 60;//分钟
    public static final long HOUR_UNITE = MINUTE_UNITE * 60;//小时
    public static final long DAY_UNITE = HOUR_UNITE * 24;//天

    public static String formatChatDate(String timeStamp){
        try {
            // Text that is not a whole number is returned unchanged.
            long time = Long.parseLong(timeStamp);
            return formatChatDate(time);
        }catch (Exception e){
            return timeStamp;
        }
    }



    public static String formatChatDate(long timeStamp){
        String str;
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting to seconds and parsing back drops the milliseconds before the fields are
            // read.
            String dateString = sf.format(timeStamp);
            Date date = sf.parse(dateString);

            Calendar target = Calendar.getInstance();
            target.setTime(date);
            int tearget_year = target.get(Calendar.YEAR);
            int tearget_month = target.get(Calendar.MONTH)+1;
            int target_day = target.get(Calendar.DAY_OF_MONTH);

            str = String.format("%s/%s/%s",tearget_year,addPreZero(tearget_month),addPreZero(target_day));

            Calendar current = Calendar.getInstance();
            int current_year = current.get(Calendar.YEAR);
            int current_month = current.get(Calendar.MONTH)+1;
            int current_day = current.get(Calendar.DAY_OF_MONTH);

            // A time today gives hours and minutes, e.g. 09:05.
            if(tearget_year==current_year && tearget_month==current_month && target_day == current_day){
                int hour = target.get(Calendar.HOUR_OF_DAY);
                int minute = target.get(Calendar.MINUTE);
                str = addPreZero(hour)+":"+addPreZero(minute);
            }else {
                // Steps the current date back a day so a target on yesterday's date gets the
                // yesterday label; other dates in yesterday's year give MM/dd, and older ones keep
                // the yyyy/MM/dd set above. Because the year compared is yesterday's, on the first
                // day of a year a time from the previous year's last month still shows as MM/dd.
                current.add(Calendar.DAY_OF_MONTH,-1);
                int pre_year = current.get(Calendar.YEAR);
                int pre_month = current.get(Calendar.MONTH)+1;
                int pre_day = current.get(Calendar.DAY_OF_MONTH);
                if(tearget_year==pre_year && tearget_month==pre_month && target_day==pre_day){
                    str = "昨天";
                }else if(tearget_year==pre_year){
                    str = String.format("%s/%s",addPreZero(tearget_month),addPreZero(target_day));
                }

            }
        }catch (Exception e){
            // Any failure yields an empty string.
            str="";
        }


        return str;
    }




    public static String formatChatDateOld(long timeStamp){
        // A positive value with fewer than 13 digits is taken as seconds, so a 10-digit value
        // becomes 13 digits after the multiply.
        if (timeStamp>0 && String.valueOf(timeStamp).length()<13){
            timeStamp*=1000;
        }
        long cDate=System.currentTimeMillis();
        // Zero, negative or future values are replaced by the current time.
        timeStamp= (timeStamp>0 && timeStamp<=cDate)?timeStamp:cDate;
        Date date=new Date(timeStamp);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int day = c.get(Calendar.DAY_OF_MONTH);
        c.setTime(new Date());
        int cYear = c.get(Calendar.YEAR);
        int cDay = c.get(Calendar.DAY_OF_MONTH);
        int cHour = c.get(Calendar.HOUR_OF_DAY);
        int cMinute = c.get(Calendar.MINUTE);
        int cSecond = c.get(Calendar.SECOND);

        return formatSimpleChatDate(cDate, cYear, cDay, cHour, cMinute, cSecond, timeStamp, year, day, date);
    }



    private static String formatChatDate(long cDate, int cYear, int cDay, int cHour, int cMinute, int cSecond, long timeStamp, int year, int day, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        String str;
        long tDate = cDate - timeStamp;
        // Under a minute gives the just-now label, under an hour whole minutes ago (150000 ms
        // gives 2), and earlier the same day HH:mm.
        if (tDate <= MINUTE_UNITE)
            str = "刚刚";
        else if (tDate <= HOUR_UNITE)
            str = (tDate / MINUTE_UNITE) + "分钟前";
        else if (tDate < DAY_UNITE && day == cDay) {
            sdf.applyPattern("HH:mm");
            str = sdf.format(date);
        } else if (tDate <= DAY_UNITE + cHour * HOUR_UNITE + cMinute * MINUTE_UNITE + cSecond * SECOND_UNITE) {
            sdf.applyPattern("昨天 HH:mm");
            str = sdf.format(date);
        } else if (cYear == year) {
            sdf.applyPattern("MM-dd HH:mm");
            str = sdf.format(date);
        } else {
            sdf.applyPattern("yyyy-MM-dd HH:mm");
            str = sdf.format(date);
        }
        return str;
    }

    private static String formatSimpleChatDate(long cDate, int cYear, int cDay, int cHour, int cMinute, int cSecond, long timeStamp, int year, int day, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        String str;
        long tDate = cDate - timeStamp;
        // Within a minute, within an hour and earlier today all give HH:mm; the branches stay
        // separate but format the same way.
        if (tDate <= MINUTE_UNITE) {
            sdf.applyPattern("HH:mm");
            str = sdf.format(date);
        } else if (tDate <= HOUR_UNITE) {
            sdf.applyPattern("HH:mm");
            str = sdf.format(date);
        } else if (tDate < DAY_UNITE && day == cDay) {
            sdf.applyPattern("HH:mm");
            str = sdf.format(date);
        } else if (tDate <= DAY_UNITE + cHour * HOUR_UNITE + cMinute * MINUTE_UNITE + cSecond * SECOND_UNITE) {
            sdf.applyPattern("MM月dd日 HH:mm");
            str = sdf.format(date);
        } else if (cYear == year) {
            sdf.applyPattern("MM月dd日 HH:mm");
            str = sdf.format(date);
        } else {
            sdf.applyPattern("yyyy年MM月dd日 HH:mm");
            str = sdf.format(date);
        }
        return str;
    }



    public static String formatDateFromMillis(long timeStamp){
        // Values under 13 digits are taken as seconds, as in formatChatDateOld.
        timeStamp = (timeStamp>0 && String.valueOf(timeStamp).length()<13)?timeStamp*1000:timeStamp;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date(timeStamp));
    }

    // 小于10的数字补零成两位
    private static String addPreZero(int dateInt){
        // 7 gives 07; 12 stays 12.
        return dateInt<10?"0"+dateInt:""+dateInt;
    }


}
