/*
 * Formats media timestamps for album headers and provides small window helpers for the capture
 * screens. The date helpers take seconds since the epoch and treat missing or future values as the
 * current time.
 */
package com.quarinex.album.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlbumUtils {

    /**
     * Millisecond lengths used to measure how far a timestamp lies before now.
     */
    private static final long DAY_UNITE = 24 * 60 * 60 * 1000;
    private static final long HOUR_UNITE = 60 * 60 * 1000;
    private static final long MINUTE_UNITE = 60 * 1000;
    private static final long SECOND_UNITE = 1000;

    /**
     * 显示：今天、昨天、日期
     * @param data
     * @return
     */
    public static String formatDate(long data) {
        // Input is in seconds, so it is scaled to milliseconds before being compared with the
        // clock.
        long time = data * 1000;
        long cDate = System.currentTimeMillis();

        if(time <= 0||time > cDate){
            time = cDate;
        }

        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day = c.get(Calendar.DAY_OF_MONTH);
        c.setTime(new Date());
        int cDay = c.get(Calendar.DAY_OF_MONTH);
        int cHour = c.get(Calendar.HOUR_OF_DAY);
        int cMinute = c.get(Calendar.MINUTE);
        int cSecond = c.get(Calendar.SECOND);

        long tDate = cDate - time;
        String s = "";
        // "Today" needs less than a day elapsed and the same day of month, while "yesterday"
        // allows one day plus the time since midnight. At 10:00 now, a photo from 20:00 the day
        // before is 14 hours old on a different day and within 34 hours, so it shows as yesterday.
        // A photo from 23:00 two days earlier is 35 hours old and gets the full date.
        if(tDate <DAY_UNITE&&day==cDay){
            s = "今天";
        }else if(tDate <= DAY_UNITE+cHour*HOUR_UNITE+cMinute*MINUTE_UNITE+cSecond*SECOND_UNITE){
            s = "昨天";
        }else{
            sdf.applyPattern("yyyy年MM月dd日");
            s = sdf.format(date);
        }
        return s;
    }

    public static String formatDate2(long data) {
        long time = data * 1000;
        long cDate = System.currentTimeMillis();

        if(time <= 0||time > cDate){
            time = cDate;
        }

        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy年MM月dd日");
        return sdf.format(date);
    }

    public static String formatCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        return date;
    }

    /**
     * The capture screens run full screen: no status bar over the camera picture.
     */
    public static void applyStyle2ActivityTheme(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Whether the device shows an on-screen navigation bar (the system's config_showNavigationBar).
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier gives 0 when the platform lacks the resource, which counts as no
        // navigation bar.
        return id > 0 && resources.getBoolean(id);
    }

}
