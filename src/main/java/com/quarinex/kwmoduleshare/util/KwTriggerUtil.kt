/*
 * Rejects triggers that arrive within 500 ms of the previous one, using one timestamp shared by
 * every caller in the process.
 */
package com.quarinex.kwmoduleshare.util

import android.os.SystemClock

/**
 * 防止连续点击：两次触发间隔小于 500ms 视为快速触发
 */
object KwTriggerUtil {
    private const val INTERVAL = 500L
    private var lastTrigger = 0L

    @JvmStatic
    fun isFastTrigger(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Every call moves lastTrigger, fast or not, so taps 300 ms apart keep returning true: at
        // 0, 300 and 600 ms the results are false, true, true.
        val fast = now - lastTrigger < INTERVAL
        lastTrigger = now
        return fast
    }
}
