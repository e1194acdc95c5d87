/*
 * Gathers stateless helpers for the live screens: lenient number parsing, price formatting,
 * keyboard control, nickname trimming, the status bar height and time-based ids.
 */
package com.quarinex.live.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlin.math.roundToInt

object KwLiveUtil {

    /**
     * Returns 0 for null, blank or unparsable input instead of throwing; for example " 12a" throws
     * NumberFormatException inside, which is caught, so the result stays 0.
     */
    fun toLong(num: String?): Long {
        var data: Long = 0
        try {
            if (num.isNullOrBlank()) return 0
            data = num!!.toLong()
        } catch (e: NumberFormatException) {
        }

        return data
    }

    /**
     * Divides by 100 before formatting, so 1250 becomes "12.5" and 1200 becomes "12".
     */
    fun getUnitYuan(price: Long): String {
        return doubleTrans(price / 100.0)
    }

    fun doubleTrans(d: Double): String {
        // Drops the fraction only when d is already whole: 12.0 rounds to 12 with difference 0.0
        // and gives "12", while 12.5 rounds to 13, differs by 0.5 and stays "12.5".
        return if (d.roundToInt() - d == 0.0) {
            d.toInt().toString()
        } else d.toString()
    }

    fun hideSoftKeyboard(context: Context?, view: View) {
        if (context == null) {
            return
        }
        val manager: InputMethodManager = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

    fun showSoftKeyboard(context: Context?, view: View) {
        if (context == null) {
            return
        }
        val manager: InputMethodManager = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Returns an empty string for null or blank input, and cuts names longer than 10 characters to
     * their first 10 plus "...".
     */
    fun kwSplitNickName(nick: String?): String? {
        if (nick.isNullOrBlank()) return ""
        try {
            if (nick!!.length > 10) {
                return nick.substring(0, 10) + "..."
            }
        } catch (e: Exception) {
        }
        return nick
    }


    fun getStatusBarHeight(context: Context): Int {
        var result = 0

        // Looks up the platform's status bar dimension by its resource name at run time.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen",
            "android")

        result = context.resources.getDimensionPixelSize(resourceId)

        return result
    }


    /**
     * Builds the id from the current millisecond time plus a fixed suffix, so two calls in the
     * same millisecond give the same id.
     */
    fun getViewId(): String {
        return System.currentTimeMillis().toString() + "androidlive"
    }

}
