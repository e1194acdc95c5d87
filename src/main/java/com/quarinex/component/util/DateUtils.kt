/*
 * Formats millisecond timestamps as date strings using CHINA-locale patterns, parses a date-time
 * string back to milliseconds, and computes the bounds of a day. Each call builds a new
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.quarinex.component.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * @longtime 时间戳
     * @return yyyy-MM-dd
     */
    fun getDateStringFromDate(longtime: Long): String? {
        val time = Date(longtime)
        return getDateStringFromDate(time)
    }

    /**
     * @param time Date
     * @return yyyy-MM-dd
     */
    private fun getDateStringFromDate(time: Date): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        return sdf.format(time)
    }

    /**
     * Empty or null input returns -1; text that does not match yyyy-MM-dd HH:mm:ss makes parse
     * throw instead.
     */
    fun getTimeStampByDate(strTime: String?): Long {
        if (strTime.isNullOrEmpty()) {
            return -1
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val date = sdf.parse(strTime)
        return date?.time ?: -1L
    }

    /**
     * @longtime 时间戳
     * @return yyyy年MM月dd日
     */
    fun getDateStringFromDateByChinese(longtime: Long): String? {
        val time = Date(longtime)
        return getDateStringFromDateByChinese(time)
    }

    /**
     * @param time Date
     * @return yyyy年MM月dd日
     */
    private fun getDateStringFromDateByChinese(time: Date): String? {
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        return sdf.format(time)
    }

    /**
     * 一天的起始和结束时间
     */
    fun getOneDayStartAndEndTime(longtime: Long): Pair<Long, Long> {
        // Uses the default time zone. The hour, minute and second of the input are zeroed, then
        // one day is added and one second taken away, so a time on the 5th gives 00:00:00 and
        // 23:59:59 of the 5th.
        val calendar = Calendar.getInstance()
        calendar.time = Date(longtime)

        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        val dateStart = calendar.time
        val dateStartLong = dateStart.time

        calendar.add(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.SECOND, -1)

        val dateEnd = calendar.time
        val dateEndLong = dateEnd.time

        return Pair(dateStartLong, dateEndLong)
    }

}
