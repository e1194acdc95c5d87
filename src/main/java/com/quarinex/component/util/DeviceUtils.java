/*
 * Static device helpers: screen size and status bar height from the system resources, network
 * state from ConnectivityManager, device identifiers read defensively, and showing the soft
 * keyboard. The ANDROID_ID, IMEI and MAC readers catch errors and return null. The serial reader
 * instead falls back to Build.SERIAL. Both network checks go through activeNetwork and return
 * false when there is no context, no service or no active network.
 */
package com.quarinex.component.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息：屏幕尺寸、网络状态、设备标识、软键盘。
 */
public class DeviceUtils {

    /**
     * Uses Resources.getSystem, so it needs no Context and reflects the whole display.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        // Looks up the framework's status_bar_height dimen by name; an id of 0 means it is absent,
        // and 0 is returned.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Shared by hasInternet and isWifi; a null context or missing service yields null, which both
     * treat as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean hasInternet(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the active network is examined, so with Wi-Fi and mobile data both up, the answer
        // follows whichever one the system made active.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 设备唯一标识：ANDROID_ID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        try {
            // Any failure, such as a null context, is turned into null.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * IMEI；无权限或系统不提供时为 null
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String kwGetIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone-state permission; the catch
            // turns that, and a missing service, into null.
            return tm == null ? null : tm.getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * wlan0 的 MAC 地址，取不到时为 null
     */
    public static String kwGetMacAddress() {
        try {
            // Walks every interface and stops at the first one named wlan0, ignoring case; with no
            // such interface, or no hardware address on it, the result is null.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two upper-case hex digits joined by colons; Formatter
                    // prints a negative byte unsigned, so (byte) -86 gives AA.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String kwGetSerialNumber() {
        try {
            // Build.getSerial can throw without the phone-state permission on O and later; then
            // the deprecated Build.SERIAL is returned instead.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Throwable e) {
            return Build.SERIAL;
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT asks for
        // the keyboard without forcing it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
