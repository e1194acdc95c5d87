/*
 * Publishes the stored session identity to web content in two forms. getEnableMapCookie returns it
 * as a name-to-value map, and setWebViewCookie writes the same names as WebView cookies for two
 * site domains. Values come from SharePreferenceUtil on the context held by AppContextWrapper,
 * plus the DeviceUtil device id. Each method that writes cookies ends with a CookieSyncManager
 * sync so the cookies reach persistent storage.
 */
package com.lorlera.customapplication.util;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class CookieUtil {

    /**
     * Sent as-is in the map but with a leading V in WebView cookies, so the two forms carry
     * different strings for the same field.
     */
    private static String version = "1.4.0.111401";

    public static String getVersion() {
        return version;
    }

    public static void clearCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie in the WebView store, not only those written by this class.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Each call reads the current preferences anew and, as a side effect, writes the list-filter
     * cookie through resetRefresh. guid and kwappguid both carry the same device id.
     */
    public static Map<String, String> getEnableMapCookie() {
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
        Map<String, String> map = new HashMap<>();
        map.put("skey", sharePreferenceUtil.getSkey());
        map.put("rkhyck", sharePreferenceUtil.getCk());
        map.put("guid", DeviceUtil.getInstance().getDeviceId());
        map.put("uid",sharePreferenceUtil.getUid());
        map.put("empId", sharePreferenceUtil.getEmpleeNo());
        map.put("nodeCode", sharePreferenceUtil.getNodeCode());
        map.put("source", "android");
        map.put("platform", "android");
        map.put("apptype", "rkhy");
        map.put("kwappguid",DeviceUtil.getInstance().getDeviceId());
        map.put("suserId", sharePreferenceUtil.getSuserId());
        map.put("version",version);
        resetRefresh();
        return map;
    }

    public static void setWebViewCookie() {
       try {
           CookieManager cookieManager = CookieManager.getInstance();
           cookieManager.acceptCookie();
           SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
           // Each call stores one name=value pair. A domain attribute with a leading dot lets the
           // cookie be sent to that domain and its subdomains.
           cookieManager.setCookie(".portal.example", "skey=" + sharePreferenceUtil.getSkey() + ";domain=.portal.example");
           cookieManager.setCookie(".portal.example", "rkhyck=" + sharePreferenceUtil.getCk() + ";domain=.portal.example");
           cookieManager.setCookie(".portal.example", "uid=" + sharePreferenceUtil.getUid() + ";domain=.portal.example");
           cookieManager.setCookie(".portal.example", "empId=" + sharePreferenceUtil.getEmpleeNo() + ";domain=.portal.example");
           cookieManager.setCookie(".portal.example", "nodeCode=" + sharePreferenceUtil.getNodeCode() + ";domain=.portal.example");
           cookieManager.setCookie(".portal.example", "suserId=" + sharePreferenceUtil.getSuserId() + ";domain=.portal.example");
           cookieManager.setCookie(".portal.example", "source=android;domain=.portal.example");
           cookieManager.setCookie(".portal.example", "platform=android;domain=.portal.example");
           cookieManager.setCookie(".portal.example", "apptype=rkhy;domain=.portal.example");
           cookieManager.setCookie(".portal.example", "guid=" + DeviceUtil.getInstance().getDeviceId() + ";domain=.portal.example");
           cookieManager.setCookie(".portal.example", "kwappguid=" + DeviceUtil.getInstance().getDeviceId() + ";domain=.portal.example");
           cookieManager.setCookie(".portal.example", "version=V"+version+";domain=.portal.example");

           // The same fields are repeated for the shop domain. guid and kwappguid are set with the
           // bare domain URL, the rest with the app host.
           cookieManager.setCookie("app.shop.example", "skey=" + sharePreferenceUtil.getSkey() + ";domain=.shop.example");
           cookieManager.setCookie("app.shop.example", "rkhyck=" + sharePreferenceUtil.getCk() + ";domain=.shop.example");
           cookieManager.setCookie("app.shop.example", "uid=" + sharePreferenceUtil.getUid() + ";domain=.shop.example");
           cookieManager.setCookie("app.shop.example", "empId=" + sharePreferenceUtil.getEmpleeNo() + ";domain=.shop.example");
           cookieManager.setCookie("app.shop.example", "nodeCode=" + sharePreferenceUtil.getNodeCode() + ";domain=.shop.example");
           cookieManager.setCookie("app.shop.example", "suserId=" + sharePreferenceUtil.getSuserId() + ";domain=.shop.example");
           cookieManager.setCookie("app.shop.example", "source=android;domain=.shop.example");
           cookieManager.setCookie("app.shop.example", "platform=android;domain=.shop.example");
           cookieManager.setCookie("app.shop.example", "apptype=rkhy;domain=.shop.example");
           cookieManager.setCookie(".shop.example", "guid=" + DeviceUtil.getInstance().getDeviceId() + ";domain=.shop.example");
           cookieManager.setCookie(".shop.example", "kwappguid=" + DeviceUtil.getInstance().getDeviceId() + ";domain=.shop.example");
           cookieManager.setCookie("app.shop.example", "version=V"+version+";domain=.shop.example");
           // The sync runs only if every write above succeeded. A throwable partway through leaves
           // earlier cookies set and later ones missing, and it is silently dropped.
           CookieSyncManager.getInstance().sync();
       }catch (Throwable throwable){}
    }

    public static void resetRefresh() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();
        // path=/ makes the cookie apply to every path on the shop domain and its subdomains.
        cookieManager.setCookie("app.shop.example", "list-filter=1;domain=.shop.example;path=/;version=0");
        CookieSyncManager.getInstance().sync();
    }


}
