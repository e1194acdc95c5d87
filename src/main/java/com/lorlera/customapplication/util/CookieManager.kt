/*
 * Builds the cookie map and cookie string the app attaches to requests, and clears or seeds
 * WebView cookies. generateLocalCookies reads login, device, store and tracking values into a
 * fresh map. On every run it also writes a fixed cookie into the WebView cookie store.
 * getEnableMapCookie(params) adds a timestamp and signature to that map, the no-argument overload
 * adds a tracking app id, and getEnableMapCookieStr joins the result into one string.
 */
package com.lorlera.customapplication.util

import android.webkit.CookieSyncManager
import com.lorlera.customapplication.common.AppContextWrapper
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.common.StoreUnionManager
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.KWLogUtils
import com.quarinex.ss.util.encryption.KWKeyUtils

object CookieManager {

    /**
     * Computed on first access, then reused for every later cookie map.
     */
    private val versionCode: String by lazy {
        VersionUtil.getVersionCode(AppContextWrapper.getAppContextWrapper().appContext).toString()
    }

    val versionName: String by lazy {
        VersionUtil.getVersionName(AppContextWrapper.getAppContextWrapper().appContext)
    }

    @Suppress("DEPRECATION")
    fun clearCookie() {
        val cookieManager = android.webkit.CookieManager.getInstance()
        cookieManager.removeAllCookie()
        CookieSyncManager.getInstance().sync()
    }

    private fun generateLocalCookies(): MutableMap<String, String> {
        val sharePreferenceUtil = SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().appContext)
        val cookiesMap = HashMap<String, String>()
        cookiesMap["skey"] = sharePreferenceUtil.skey
        cookiesMap["rkhyck"] = sharePreferenceUtil.ck
        cookiesMap["guid"] = DeviceUtil.getInstance().deviceId
        cookiesMap["uid"] = sharePreferenceUtil.uid
        cookiesMap["empId"] = sharePreferenceUtil.empleeNo
        cookiesMap["nodeCode"] = sharePreferenceUtil.nodeCode
        cookiesMap["storeCode"] = StoreUnionManager.getStorePair(true).storeCode ?: ""
        cookiesMap["source"] = "android"
        cookiesMap["r_version"] = "1"
        cookiesMap["platform"] = "android"
        cookiesMap["apptype"] = "rkhy"
        cookiesMap["appcode"] = "rkhy"
        cookiesMap["app"] = "rkhy"
        cookiesMap["_platform_id"] = "1"
        cookiesMap["kwappguid"] = DeviceUtil.getInstance().deviceId
        cookiesMap["suserId"] = sharePreferenceUtil.suserId
        cookiesMap["version"] = versionCode
        cookiesMap["t"] = "mmzshare"
        cookiesMap["relativeHistory"] = ""
        // storeCode above falls back to an empty string, but storeCodeH5 is set only when the
        // store pair has a code.
        val storeCode = StoreUnionManager.getStorePair(true).storeCode
        storeCode?.let {
            cookiesMap["storeCodeH5"] = it
        }
        // Both tracking keys carry the same session id. They are left out when the tracker or its
        // id is null.
        val sessionId = KWInternal.getInstance().moduleTracker?.fetchSessionId()
        sessionId?.let {
            cookiesMap["track_sessionid"] = it
            cookiesMap["front-track"] = it
        }
        // reset
        resetRefresh()
        return cookiesMap
    }

    fun getEnableMapCookie(): MutableMap<String, String> {
        // Passes null, so the signature covers only the device guid.
        val cookiesMap = getEnableMapCookie(null)
        cookiesMap["track_appid"] = "2"
        return cookiesMap
    }

    fun getEnableMapCookieStr(): String {
        // HashMap order is unspecified, so {a=1, b=2} may give "a=1;b=2" or "b=2;a=1".
        val cookieList = getEnableMapCookie().entries.map { "${it.key}=${it.value}" }
        return cookieList.joinToString(";")
    }

    fun getEnableMapCookie(params: Map<String, String>?): MutableMap<String, String> {
        val rkhyParams = HashMap<String, String>()
        if (params != null) {
            rkhyParams.putAll(params)
        }
        val resultMap = generateLocalCookies()
        // Whole seconds as text: 12345678 ms gives "12345".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val signature = try {
            // Throws when the signing class is absent. The catch then leaves the signature empty.
            Class.forName("com.quarinex.ss.util.encryption.KWKeyUtils")
            // Only the caller's params plus the device guid are signed, not the other local
            // cookies.
            rkhyParams["guid"] = resultMap["guid"]!!
            "1_" + KWKeyUtils.getNetworkKey(rkhyParams, timestamp, AppContextWrapper.getAppContextWrapper().isDebug)
        } catch (e: Throwable) {
            KWLogUtils.e("gookie sign fail", e)
            ""
        }
        // Both keys are set whether or not signing succeeded.
        resultMap["signtimestamp"] = timestamp
        resultMap["signature"] = signature
        return resultMap
    }

    @Suppress("DEPRECATION")
    private fun resetRefresh() {
        val cookieManager = android.webkit.CookieManager.getInstance()
        cookieManager.acceptCookie()
        // This runs on each cookie build, so the fixed WebView cookie is set again every time.
        cookieManager.setCookie("rkhy.lorlera.com", "list-filter=1;domain=.lorlera.com;path=/;version=0")
        CookieSyncManager.getInstance().sync()
    }
}
