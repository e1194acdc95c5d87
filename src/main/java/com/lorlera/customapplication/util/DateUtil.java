/*
 * Converts between dates, epoch-millisecond timestamps and text: Chinese weekday and month names,
 * chat-list date labels, durations in hours, minutes and seconds, and a check of the current time
 * against a daily window. Every method is static and builds its own SimpleDateFormat or Calendar
 * on each call, so no formatter state is shared between calls. The date methods work in the
 * device's default time zone.
 */
package com.lorlera.customapplication.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
		// array from Sunday; a Wednesday gives 4 - 1 = 3.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}
	
	
	public static Date getDateFromString(String dat){
		// Only slash-separated dates with 24-hour times parse, such as "2020/03/05 14:07"; null or
		// unparseable text falls back to the current time, so a caller cannot tell bad input from
		// now.
		SimpleDateFormat  format = new SimpleDateFormat("yyyy/MM/dd HH:mm",Locale.CHINA);
		Date date = null;
 		try { 
		    date = format.parse(dat);
		} catch (Exception e) {
			date = new Date();
		}
		return date;
	}
	
	public static String formatDateForChat(String timeStamp){
		String timeStr = "";
		try{
			SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// timeStamp must be epoch milliseconds as decimal text; anything else throws
			// NumberFormatException, which the catch below turns into an empty label.
			Long time=new Long(timeStamp);
			String d = format.format(time);
			// Formatting and parsing back drops the milliseconds but keeps the same wall-clock
			// second.
			Date date = format.parse(d);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int year1 = calendar.get(Calendar.YEAR);
			int month1 = calendar.get(Calendar.MONTH)+1;
			int day1 = calendar.get(Calendar.DAY_OF_MONTH);
			
			// Default label for days other than today and yesterday, with unpadded numbers, such
			// as 2021年3月5号.
			timeStr = String.format("%s年%s月%s号", year1, month1, day1);
			
			Calendar calendarNow = Calendar.getInstance();
			int year = calendarNow.get(Calendar.YEAR);
			int month = calendarNow.get(Calendar.MONTH)+1;
			int day = calendarNow.get(Calendar.DAY_OF_MONTH);
			
			// For a time on the current calendar day the label is replaced by a zero-padded HH:mm,
			// so 9:05 gives "09:05".
			if(year1 == year && month1 == month && day1 == day){
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minu = calendar.get(Calendar.MINUTE);
				String hourStr = "";
				if(hour <10){
					hourStr = "0"+hour;
				}else{
					hourStr = hour+"";
				}
				
				String minStr = "";
				if(minu < 10){
					minStr = "0"+minu;
				}else{
					minStr = minu+"";
				}
				timeStr = hourStr+":"+minStr;
				
			}else{
				
				// Calendar.add rolls across month and year boundaries, so on March 1 this yields
				// the last day of February.
				calendarNow.add(Calendar.DAY_OF_MONTH, -1);
				int year2 = calendarNow.get(Calendar.YEAR);
				int month2 = calendarNow.get(Calendar.MONTH)+1;
				int day2 = calendarNow.get(Calendar.DAY_OF_MONTH);
				
				if(year1 == year2 && month1 == month2 && day1 == day2){
					timeStr = "昨天";
				}
			}
		}catch(Exception e){
			timeStr = "";
		}
		
		
		return timeStr;
	}
	
	/**
	 * Splits seconds into parts and drops zero parts through unitFormat; 3725 gives 62 minutes,
	 * which is at least 60, so hour 1, minute 2, second 3725 - 3600 - 120 = 5, giving "1小时2分5秒",
	 * while exactly 60 gives "1分".
	 */
	public static String secToTime(int time) {
	    String timeStr = null;
	    int hour = 0;
	    int minute = 0;
	    int second = 0;
	    if (time <= 0) {
	        return "0秒";
	    }
	    else {
	        minute = time / 60;
	        if (minute < 60) {
	            second = time % 60;
	            timeStr = unitFormat(minute, "分") + unitFormat(second, "秒");
	        }
	        else {
	            hour = minute / 60;
	            minute = minute % 60;
	            second = time - hour * 3600 - minute * 60;
	            timeStr = unitFormat(hour, "小时") + unitFormat(minute, "分") + unitFormat(second, "秒");
	        }
	    }
	    return timeStr;
	}


/**
 * Returns an empty string for zero or negative amounts, which is how secToTime omits empty units.
 */
private static String unitFormat(int i, String unit) {
    String retStr = null;
    if (i <= 0)
        return "";
    else
        retStr = i + unit;
    return retStr;
}

	/** The day of ms as yyyy-MM-dd. */
	public static String getDataYMD(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ms));
	}

	/** The time of ms as yyyy-MM-dd HH:mm:ss. */
	public static String getDataYMDHMS(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(ms));
	}

	/** The start (00:00) of the day written yyyy-MM-dd, in ms; 0 when it isn't one. */
	public static long getMillTime(String day) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(day).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** True when the time of day now lies from start up to (not including) end, both HH:mm. */
	public static boolean compareTimeOnMorning(String start, String end) {
		Calendar now = Calendar.getInstance();
		// Minutes since midnight, so 08:30 gives 510.
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// A window whose end is not after its start, such as 22:00 to 06:00, matches no time of
		// day.
		return minutes >= minutesOfDay(start) && minutes < minutesOfDay(end);
	}

	/**
	 * "07:45" gives 465; text without a colon or with non-digits throws, and the exception reaches
	 * the caller of compareTimeOnMorning.
	 */
	private static int minutesOfDay(String hhmm) {
		String[] parts = hhmm.trim().split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	/** The month as Calendar.MONTH gives it (0-11) in Chinese numerals: 0 gives 一, 11 gives 十二. */
	public static String monthToChina(int month) {
		String[] numbers = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
		// Values outside 0-11 come back as their plain digits.
		return month >= 0 && month <= 11 ? numbers[month] : String.valueOf(month);
	}
}
