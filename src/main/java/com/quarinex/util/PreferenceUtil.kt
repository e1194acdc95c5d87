/*
 * Saves and reads one integer mix percentage in a private preferences file named after the
 * package. Saving goes through apply, and reading returns 30 until a value has been stored.
 */
package com.quarinex.util

import android.content.Context

object PreferenceUtil {

    fun saveMixPreference(context: Context, percent: Int) {
        context.applicationContext
                .getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit().putInt("mixPercent", percent).apply()
    }

    fun getMixPreference(context: Context): Int {
        return context.applicationContext
                .getSharedPreferences(context.packageName, Context.MODE_PRIVATE).getInt("mixPercent", 30)
    }
}
