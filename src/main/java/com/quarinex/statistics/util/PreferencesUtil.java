/*
 * Stores the tracker's buffered log and its last-acknowledged cutoff as strings in the app's
 * default SharedPreferences, along with a parallel pair of keys for exposure logs. The
 * SharedPreferences instance is fetched once and cached. Each getter and setter is synchronized on
 * the class, and writes use commit, which returns only after the value has been written.
 */
package com.quarinex.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 
 * 参数配置类
 */
public class PreferencesUtil {
	public static final String KEY_PAGE_POINT = "key_page_point";

	/**
	 * Holds the JSON array of buffered entries that TrackerServiceImpl reads and rewrites on every
	 * pass.
	 */
	private static final String KEY_REPORT_LOG_NEW= "report_log_new_20170918";
	/**
	 * Holds the cutoff timestamp as a decimal string; entries at or before it count as already
	 * uploaded.
	 */
	private static final String KEY_REPORT_LOG_END_TIME= "report_log_end_time";

	//曝光
	private static final String KEY_REPORT_EXPOSE_LOG= "report_expose_log";
	private static final String KEY_REPORT_EXPOSE_LOG_END_TIME= "report_expose_log_end_time";

	/**
	 * Cached from the first context passed in; later calls reuse it whatever context they pass.
	 */
	private static SharedPreferences preferences;

	public static final SharedPreferences getPreferences(Context context) {
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return preferences;
	}

	public static final synchronized String getReportLog(Context context) {

		// Returns null when nothing has been stored, which the tracker treats as an empty buffer.
		return getPreferences(context).getString(KEY_REPORT_LOG_NEW, null);
	}

	public static final synchronized void setReportLog(Context context, String historyWords) {
		// commit writes synchronously, which blocks the calling thread; the tracker calls it from
		// its executor thread.
		getPreferences(context).edit().putString(KEY_REPORT_LOG_NEW, historyWords).commit();
	}

	public static final synchronized String getEndLongTime(Context context) {

		return getPreferences(context).getString(KEY_REPORT_LOG_END_TIME, null);
	}

	public static final synchronized void setEndLongTime(Context context, String endLongTime) {
		getPreferences(context).edit().putString(KEY_REPORT_LOG_END_TIME, endLongTime).commit();
	}


	//曝光
	public static final synchronized String getReportExposeLog(Context context) {

		return getPreferences(context).getString(KEY_REPORT_EXPOSE_LOG, null);
	}

	public static final synchronized void setReportExposeLog(Context context, String exposeLog) {
		getPreferences(context).edit().putString(KEY_REPORT_EXPOSE_LOG, exposeLog).commit();
	}

	public static final synchronized String getExposeEndLongTime(Context context) {

		return getPreferences(context).getString(KEY_REPORT_EXPOSE_LOG_END_TIME, null);
	}

	public static final synchronized void setExposeEndLongTime(Context context, String endLongTime) {
		getPreferences(context).edit().putString(KEY_REPORT_EXPOSE_LOG_END_TIME, endLongTime).commit();
	}
}
