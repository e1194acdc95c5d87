/*
 * Builds Chinese display strings for durations given in whole seconds. The first method shows an
 * elapsed duration as minutes and seconds. The second method states the minutes played and the
 * minutes left, and it rounds any partial minute up.
 */
package com.quarinex.util

object LiveTimeUtil {

    fun formatMinuteSecondStr(second: Int): String {
        // Example: 125 seconds gives 2 minutes and 5 seconds, so both parts show. 45 seconds has 0
        // minutes, so only the seconds show.
        var minute = second / 60
        val secondRemain = second % 60
        val builder = StringBuilder().append("耗时")
        builder.append(if (minute > 0) "$minute"+"分$secondRemain"+"秒" else "$secondRemain"+"秒")
        return builder.toString()
    }

    fun formatLiveTimeStr(currentSecond: Int, totalSecond: Int): String {
        val currentMinute = currentSecond / 60
        val currentSecondRemain = currentSecond % 60
        val surplusSecond = totalSecond - currentSecond
        var surplusMinute = surplusSecond / 60
        val surplusSecondRemain = surplusSecond % 60
        val builder = StringBuilder().append("")
        // A partial minute counts as a full one: 61 seconds played reads as 2 minutes, and 60
        // seconds reads as 1.
        builder.append(if (currentSecondRemain > 0) "已播${currentMinute + 1}分钟," else "已播${currentMinute}分钟,")
        builder.append(if (surplusSecondRemain > 0) "预计剩余${surplusMinute + 1}分钟" else "预计剩余${surplusMinute}分钟")
        return builder.toString()
    }
}
