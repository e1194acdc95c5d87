/*
 * Sends push-related reports to the endpoints in PushConfig. Each report method builds a parameter
 * map and turns it into a query string with HttpUtil.createContect. It then issues a GET through
 * HttpUtil.doGet on a new thread and logs the response. Any throwable is caught and only logged,
 * so callers get neither a result nor an error. convertUrlScheme is a separate string helper that
 * upgrades a URL to https when PushConfig.httpsOn is set.
 */
package com.quarinex.kidpush.http;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quarinex.kidpush.config.PushConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * PUSH的一些HTTP
 */
public class PushHttp {

    private static String TAG = "KSL_PUSH";

    /**
     * Reports a notification click, with taskCode, deviceToken and channel passed through as
     * given.
     */
    public static void clickPushReport(final String taskCode, final String deviceToken, final int channel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> param = new HashMap<>();
                    param.put("deviceToken", deviceToken);
                    param.put("taskCode", taskCode);
                    param.put("channel", channel);
                    String params = HttpUtil.createContect(param);
                    String res = HttpUtil.doGet(PushConfig.CLICK_PUSH_URL + "?" + params);
                    Log.i(TAG,"点击PUSH上报信息是:" + params);
                    Log.i(TAG,"点击PUSH上报:" + res);
                } catch (Throwable e) {
                    Log.i(TAG,"点击PUSH上报异常");
                }
            }
        }).start();
    }

    /**
     * 上报设备用户信息
     * @param userIdentity
     * @param deviceToken
     * @param deviceType
     * @param appIdentity
     */
    public static void reportDeviceUserInfo(final String userIdentity, final String deviceToken, final String deviceType, final String appIdentity, final String umengToken) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> param = new HashMap<>();
                    param.put("deviceToken", deviceToken);
                    param.put("customerId", userIdentity);
                    param.put("deviceType", deviceType);
                    param.put("appName", appIdentity);
                    // umengToken is sent only when non-empty, while the other four fields are
                    // added even if null.
                    if (!TextUtils.isEmpty(umengToken)) {
                        param.put("umengToken", umengToken);
                    }
                    String paramStr = HttpUtil.createContect(param);
                    Log.i(TAG,"上报设备用户信息是:" + paramStr);
                    String res = HttpUtil.doGet(PushConfig.DEVICE_USER_REPORT_URL + "?" + paramStr);
                    Log.i(TAG,"上报设备用户信息正常返回:" + res);
                } catch (Throwable e) {
                    Log.i(TAG,"上报设备用户信息异常");
                }
            }
        }).start();
    }


    /**
     * Reports receipt of a push: the token goes under deviceToken, and channel is fixed at 1.
     */
    public static void reportUmengPushReceive(final String taskCode, final String umengToken) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> param = new HashMap<>();
                    param.put("taskCode", taskCode);
                    param.put("deviceToken", umengToken);
                    param.put("channel", 1);
                    String paramStr = HttpUtil.createContect(param);
                    Log.i(TAG,"上报设备用户信息是:" + paramStr);
                    String res = HttpUtil.doGet(PushConfig.REPORT_PUSH_RECEIVE + "?" + paramStr);
                    Log.i(TAG,"上报设备用户信息正常返回:" + res);
                } catch (Throwable e) {
                    Log.i(TAG,"上报设备用户信息异常");
                }
            }
        }).start();
    }


    /**
     * 开启httpsOn时将URL转换成https://
     * @param urlStr
     * @return
     */
    public static String convertUrlScheme(String urlStr) {
        // Returns the input unchanged when it is empty, when httpsOn is off, or when the scheme is
        // already https.
        String tempToken = urlStr;

        // A string with no scheme also counts as non-https because getScheme returns null, so
        // 'a/b' becomes 'https:a/b'.
        if (!TextUtils.isEmpty(tempToken) && PushConfig.httpsOn) {
            Uri uri = Uri.parse(tempToken);
            if (!TextUtils.equals(uri.getScheme(), "https")) {
                // The scheme-specific part (everything between the colon and any '#') is kept
                // intact, so host, path and query survive and only the scheme text is replaced.
                String schemePath = uri.getSchemeSpecificPart();
                String fragment = uri.getFragment();

                StringBuilder builder = new StringBuilder();
                builder.append("https:").append(schemePath);
                // The fragment is not part of the scheme-specific part, so it is re-appended after
                // '#' when present.
                if (!TextUtils.isEmpty(fragment)) {
                    builder.append("#").append(fragment);
                }
                tempToken = builder.toString();
            }
        }

        return tempToken;
    }

}
