/*
 * Static device and formatting helpers that share no state beyond one permission constant. The MAC
 * lookup chains three sources and stops at the first non-empty result. The other helpers report
 * the cache folder, the version code and IPv4 addresses, toggle view visibility, append an image
 * URL suffix and derive an MD5-based key. Lookups that catch an exception return null, 0 or an
 * empty string in its place.
 */
package com.lorlera.customapplication.modle.upgrade.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

public class MiddleUtil {

    /**
     * Checked at runtime by kidFetchAppFolder before it picks external storage.
     */
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * 获取唯一标识(Mac地址)
     *
     * @param context
     * @return
     */
    public static String kidGetMacAddress(Context context) {
        String mac = kidGetMacAddress0(context.getApplicationContext());
        if (TextUtils.isEmpty(mac)) {
            mac = kidGetMacAddress1();
        }
        if (TextUtils.isEmpty(mac)) {
            mac = kidGetMacAddress2();
        }
        // A source is tried only when the previous one gave null or empty. For example, the Wi-Fi
        // value "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", while the third source already yields
        // unseparated uppercase hex.
        return TextUtils.isEmpty(mac) ? null : mac.toUpperCase();
    }

    private static String kidGetMacAddress0(Context context) {
        String mac = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            mac = wifiInfo.getMacAddress();
            // This fixed value is treated as no address, which lets the next source be tried.
            if ("02:00:00:00:00:00".equals(mac)) {
                mac = null;
            }
            if (!TextUtils.isEmpty(mac)) {
                // Colons are stripped only for this source.
                mac = mac.replaceAll(":", "");
            }
        }
        return mac;
    }

    private static String kidGetMacAddress1() {
        String mac = null;
        try {
            // Reads the sysfs address file through a cat child process; an IOException leaves mac
            // null.
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            int size = input.getLineNumber();
            int i = 0;
            for (; i < size; i++) {
                String line = input.readLine();
                if (!TextUtils.isEmpty(line)) {
                    return mac = line.trim();
                }
            }
        } catch (IOException e) {
        }
        return mac;
    }

    public static String kidGetMacAddress2() {
        String mac = null;
        try {
            Enumeration<NetworkInterface> macEnumeration = NetworkInterface.getNetworkInterfaces();
            while (macEnumeration.hasMoreElements()) {
                NetworkInterface nwi = macEnumeration.nextElement();
                // Loopback, point-to-point and virtual interfaces are skipped; the first remaining
                // interface that yields hex digits is returned.
                if (!nwi.isLoopback() && !nwi.isPointToPoint() && !nwi.isVirtual()) {
                    byte[] macBytes = nwi.getHardwareAddress();
                    StringBuilder sb = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X pads each byte to two uppercase hex digits, and a byte of -1 prints
                        // as FF, so six bytes give a twelve-character string with no separators.
                        sb.append(String.format("%02X", b));
                    }
                    if (sb.length() > 0) {
                        return mac = sb.toString();
                    }
                }
            }
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * VersionCode
     *
     * @param context
     * @return
     */
    public static int kidGetVersionCode(Context context) {
        // Stays 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public static File kidFetchAppFolder(Context context) {
        // The external cache is used only when write permission is granted and storage is mounted;
        // otherwise the internal cache directory is returned.
        if (kidHasExternalStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalCacheDir();
        }
        return context.getCacheDir();
    }

    private static boolean kidHasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    public static String kidGetIpAddress() {
        StringBuilder sIpAddress = new StringBuilder();
        try {
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                String netDisplayName = netI.getDisplayName();
                // Only interfaces whose display name is exactly wlan0 or eth0 are considered.
                // Every non-loopback IPv4 address on them is appended in enumeration order with no
                // separator.
                if (TextUtils.equals(netDisplayName, "wlan0") || TextUtils.equals(netDisplayName, "eth0")) {
                    for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                            sIpAddress.append(inetAddress.getHostAddress());
                        }
                    }
                }
            }
        } catch (SocketException ex) {
        }
        String result = sIpAddress.toString();
        return kidConvertNull(result);
    }

    public static String kidConvertNull(String value) {
        // Maps both null and empty to "", so callers never receive null.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static <V extends View> V kidSetGone(V view, boolean gone) {
        if (view != null) {
            if (gone) {
                // Visibility is set only when it differs. A false flag turns both INVISIBLE and
                // GONE into VISIBLE. The same view is returned for chaining, and null passes
                // through untouched.
                if (View.GONE != view.getVisibility()) {
                    view.setVisibility(View.GONE);
                }
            } else if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public static String kidFormatWebp(String url) {
        // Example: "a.jpg" becomes "a.jpg?imageMogr2/format/webp/quality/60".
        return String.format(MiddleConstants.Config.CONFIG_WEBP_FORMAT, url);
    }

    public static String kidGenerateMd5(String url) {
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(url.getBytes("UTF-8"));
            // The digest is read as a signed two's-complement number, so a digest with its high
            // bit set is negative. abs() and base 36 then give a short lowercase key whose length
            // varies because leading zeros vanish. Either caught exception leaves result null.
            BigInteger bigInteger = new BigInteger(messageDigest.digest());
            result = bigInteger.abs().toString(36);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
        }
        return result;
    }
}
