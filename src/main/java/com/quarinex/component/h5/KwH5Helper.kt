/*
 * Builds a JSON string of device details for H5 pages. The fixed fields are filled lazily on first
 * use. IMEI and coordinates are added on later calls, but only while their keys are still missing.
 * The one shared JSONObject is changed in place and serialized on every call.
 */
package com.quarinex.component.h5

import android.content.Context
import android.os.Build
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.DeviceUtils
import org.json.JSONObject

object KwH5Helper {
    /**
     * Stored when the MAC or IMEI lookup returns null.
     */
    private const val DEVICE_ANDROID_NULL = "C_ANDROID_NULL"

    private val deviceInfoMap: JSONObject by lazy {
        JSONObject().apply {
            put("1", DeviceUtils.kwGetMacAddress() ?: DEVICE_ANDROID_NULL)
            put("3", Build.BRAND)
            put("4", Build.MODEL)
            put("5", "android")
            put("6", Build.VERSION.RELEASE)
            put("9", "BD-09")
        }
    }

    fun generateDeviceInfo(context: Context?): String {
        // Key "2" is added only when a context is passed; a call with null leaves it out until a
        // later call supplies one.
        if (!deviceInfoMap.has("2") && context != null) {
            deviceInfoMap.put("2", DeviceUtils.kwGetIMEI(context.applicationContext) ?: DEVICE_ANDROID_NULL)
        }

        KWInternal.getInstance().appProxy?.let {
            val locationRightNow: Map<String, String>? = it.locationRightNow
            locationRightNow?.let {
                val lng: String? = locationRightNow["key_longitude"]
                val lat: String? = locationRightNow["key_latitude"]
                // Keys "7" and "8" are written once. If the first location map lacks a coordinate,
                // an empty string is stored and a later real value never replaces it.
                if (!deviceInfoMap.has("7"))
                    deviceInfoMap.put("7", lng ?: "")
                if (!deviceInfoMap.has("8"))
                    deviceInfoMap.put("8", lat ?: "")
            }
        }

        return deviceInfoMap.toString()
    }
}
