/*
 * Collects small device and logging helpers for the tracking module: a debug-gated error log, a
 * coarse network class label, the carrier name, and a time-plus-random event id. Each helper reads
 * system services from the passed Context on every call. None keeps state apart from the debug
 * flag.
 */
package com.quarinex.flow

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.app.ActivityCompat
import kotlin.random.Random

object KwTrackUtils {

    /**
     * Off by default; e writes to Logcat only after a caller sets this to true.
     */
    var debug = false

    fun e(log: String) {
        if (debug) {
            Log.e("kidswanttrack", log)
        }
    }

    /**
     * Returns "WIFI", "2G", "3G", "4G", "5G" or null. Wi-Fi is tested before the permission check,
     * so it is reported even without READ_PHONE_STATE. Every mobile label needs that permission,
     * and the method yields null without it.
     */
    fun getNetWorkClass(context: Context): String? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = manager?.activeNetworkInfo
        if (networkInfo?.type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI"
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return when (telephonyManager.networkType) {
            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_IDEN -> "2G"

            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD -> "3G"

            TelephonyManager.NETWORK_TYPE_LTE -> "4G"
            else -> {
                null
            }
        }
    }

    /**
     * Null when READ_PHONE_STATE is not granted; otherwise the telephony service's operator name,
     * passed through unchanged.
     */
    fun getNetworkOperatorName(context: Context): String? {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkOperatorName
    }

    /**
     * Joins the current millis, the literal 02 and a random number. For example, 1700000000000, 02
     * and 12345678 give 17000000000000212345678. The upper bound of nextInt is exclusive, so the
     * random part is 10000000 to 99999998 and always has 8 digits.
     */
    fun createUniqueId(): String {
        val timeStamp = System.currentTimeMillis()
        val randomValue = Random.nextInt(10000000, 99999999)
        // A clock reading at or before the cutoff yields an empty string instead of an id.
        return if (timeStamp > 1569859200000) { //2019-10-01日之后，
            "${System.currentTimeMillis()}02$randomValue"
        } else ""
    }


}
