/*
 * A process-wide singleton that caches a device id, the manifest channel value, screen width and
 * package version, next to static helpers for screen metrics, network type, the soft keyboard and
 * Wi-Fi. init must run before the instance getters, which otherwise return null or zero. The
 * device id is looked up first in shared preferences, then in a file on external storage, and
 * finally taken from a random UUID kept in preferences; whichever value wins is written back to
 * both stores. The static helpers get their system services from the AppContextWrapper application
 * context.
 */
package com.lorlera.customapplication.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.quarinex.framework.log.LogUtils;

import java.io.File;
import java.util.UUID;

public class DeviceUtil {

    /**
     * Filled in by init; mIp is the only one with a setter.
     */
    private String mDeviceId;
    private String mDownChann;
    private int mWidth;
    private int mHeight;
    private String mIp;
    private int mVersionCode;
    private String mVersionName;

    private DeviceUtil() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates INSTANCE exactly once.
     */
    static class DeviceUtilHolder {
        static DeviceUtil INSTANCE = new DeviceUtil();
    }

    public static DeviceUtil getInstance() {
        return DeviceUtilHolder.INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public void init(Context context) {
        // Any failure in this block is printed and leaves the later fields here unset, but it does
        // not stop the version lookup that follows.
        try {
            mDeviceId = generateAndroidDeviceId(context);
            mWidth = context.getResources().getDisplayMetrics().widthPixels;
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is missing; when the manifest has no
            // meta-data at all, metaData itself is null and the catch above handles the exception.
            mDownChann = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // If the package is not found, the version fields stay at 0 and null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVersionCode = packageInfo.versionCode;
            mVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Runs on each init, so it overwrites any value passed to setIp before.
        mIp = "192.168.1.1";
    }

    public String getIp() {
        return mIp;
    }

    public void setIp(String mIp) {
        this.mIp = mIp;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getChannel() {
        return mDownChann;
    }

    public int getWidth() {
        return mWidth;
    }

    private String generateAndroidDeviceId(Context context) {
        String device = syncDeviceId();
        return device;
    }

    private String syncDeviceId() {
        SharePreferenceUtil sp = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
        String mDeviceId = sp.getHitCardDeviceId();
        if (TextUtils.isEmpty(mDeviceId)) {
            // Reached only when preferences hold no id.
            String id = readSdDeviceId();
            if (TextUtils.isEmpty(id)) {
                // The UUID fallback is used only when the storage file is missing, empty or
                // unreadable.
                mDeviceId = getUniqueId(AppContextWrapper.getAppContextWrapper().getmAppContext());
            } else {
                mDeviceId = id;
            }
        }
        // Both stores are written on every call, so an id found in only one of them is copied into
        // the other.
        sp = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
        sp.setHitCardDeviceId(mDeviceId);
        writeSdDeviceId(mDeviceId);

        return mDeviceId;
    }

    private String readSdDeviceId() {
        String device = null;
        try {
            // Read failures, for example when storage access is denied, are logged and give null,
            // which sends syncDeviceId on to the UUID fallback.
            File deviceFile = new File(Environment.getExternalStorageDirectory(), "rkhydeviceid");
            if (deviceFile.exists()) {
                device = FileUtils.readFile(deviceFile.getAbsolutePath());
            }
        } catch (Throwable e) {
            LogUtils.e("读取SD 卡设备号异常", e);
        }
        return device;
    }

    private void writeSdDeviceId(String device) {
        try {
            // Write failures are logged and swallowed, so the id is still returned and kept in
            // preferences.
            File deviceFile = new File(Environment.getExternalStorageDirectory(), "rkhydeviceid");
            FileUtils.writeTxtToFile(device, deviceFile.getAbsolutePath(), false);
        } catch (Throwable e) {
            LogUtils.e("写入SD 卡设备号异常", e);
        }
    }

    /**
     * Tries sources in turn, moving on while isInvalid holds: the telephony device id, the
     * subscriber id, ANDROID_ID, Build.SERIAL and the stored UUID, ending with an empty string.
     */
    private String generateAndroidDeviceIdOld(Context context) {
        String device = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            device = tm.getDeviceId();
            if (isInvalid(device)) {
                device = tm.getSubscriberId();
            }
        } catch (Exception e) {
        }

        if (isInvalid(device)) {
            try {
                device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                LogUtils.e("写入SD 卡设备号异常", e);
            }
        }

        if (isInvalid(device)) {
            try {
                device = Build.SERIAL;
            } catch (Exception e) {
            }
        }

        if (isInvalid(device)) {
            device = getUniqueId(context);
        }

        if (isInvalid(device)) {
            device = "";
        }

        return device;
    }

    /** 获取唯一设备编号 */
    private String getUniqueId(Context context) {
        String uuid1;
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(context);
        uuid1 = sharePreferenceUtil.getRkhyUUid();
        // The UUID is generated once and stored, so later calls return the same value from
        // preferences.
        if (TextUtils.isEmpty(uuid1)) {
            UUID uuid = UUID.randomUUID();
            if (uuid != null) {
                uuid1 = uuid.toString();
                sharePreferenceUtil.setRkhyUUid(uuid1);
            }
        }
        return uuid1;
    }

    /**
     * Reads the default display's metrics through WindowManager on every call rather than using
     * the cached mWidth.
     */
    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) AppContextWrapper.getAppContextWrapper().getmAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static boolean hasInternet() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) AppContextWrapper.getAppContextWrapper().getmAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network entry counts; unlike is4G and isWifi, this method does not check
        // isConnected.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return true;
        }
        return false;
    }

    /***
     * 判断4g
     */
    public static boolean is4G(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoMobile = connectivityManager.getActiveNetworkInfo();

        if (infoMobile != null && infoMobile.isConnected()) {
            if (infoMobile.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Only the LTE subtype counts; other mobile subtypes return false.
                if (infoMobile.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                    return true;
                }
            }
        }

        return false;
    }


    /***
     * 判断当前网络是wifi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoWifi = connectivityManager.getActiveNetworkInfo();

        if (infoWifi != null && infoWifi.isConnected()) {
            if (infoWifi.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }

        return false;
    }

    public static void showSoftKeyboard(View view) {
        if (view != null) {
            // Focus is requested first so that the keyboard opens for this view.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) AppContextWrapper.getAppContextWrapper().getmAppContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) AppContextWrapper.getAppContextWrapper().getmAppContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /***************************************
     * 打开wifi
     *******************************************/
    public static boolean openWifi() {
        try {
            WifiManager wifiManager = (WifiManager) AppContextWrapper.getAppContextWrapper().getmAppContext().getSystemService(Context.WIFI_SERVICE);
            // The return value of setWifiEnabled is not read, so true means only that no exception
            // was thrown.
            wifiManager.setWifiEnabled(true);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    /************************************
     * 关闭wifi
     *******************************/
    public static boolean closeWifi() {
        boolean isSuccess = false;
        try {
            WifiManager wifiManager = (WifiManager) AppContextWrapper.getAppContextWrapper().getmAppContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(false);
            isSuccess = true;
        } catch (Throwable e) {

        }
        return isSuccess;
    }

    /**
     * Wifi功能是否已打开
     */
    public static boolean IsStartWifi(Context context) {

        boolean nowWifi = false;
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // Only the fully enabled state counts; while Wi-Fi is still turning on this returns
            // false.
            if (wm != null && WifiManager.WIFI_STATE_ENABLED == wm.getWifiState()) {
                nowWifi = true;
            }
        } catch (Exception e) {
        }

        return nowWifi;
    }

    private boolean isInvalid(String deviceId) {
        // Null, empty or starting with six zeros, such as "000000000000000", counts as invalid.
        return TextUtils.isEmpty(deviceId) || deviceId.startsWith("000000");
    }

    public int getmVersionCode() {
        return mVersionCode;
    }

    public String getmVersionName() {
        return mVersionName;
    }
}
