/*
 * Gathers device and app facts for the update code: a MAC address tried from three sources in
 * turn, the installed version code, a cache folder chosen by storage permission and mount state,
 * and the IPv4 addresses of the wlan0 and eth0 interfaces. It also toggles view visibility,
 * appends an image-format suffix to a URL and builds an MD5 string in base 36. The methods keep no
 * state. kidGetMacAddress chains the three private MAC sources, and kidFetchAppFolder depends on
 * the permission check.
 */
package com.quarinex.appupdate.core.util;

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
  private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

  /**
   * Tries the Wi-Fi service first, then the wlan0 address file, then the network interface list,
   * and stops at the first non-empty result. The answer is upper-cased, or null if all three
   * sources come up empty.
   */
  public static String kidGetMacAddress(Context context) {
    String mac = kidGetMacAddress0(context.getApplicationContext());
    if (TextUtils.isEmpty(mac)) {
      mac = kidGetMacAddress1();
    }
    if (TextUtils.isEmpty(mac)) {
      mac = kidGetMacAddress2();
    }
    return TextUtils.isEmpty(mac) ? null : mac.toUpperCase();
  }

  private static String kidGetMacAddress0(Context context) {
    String mac = null;
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    // The Wi-Fi service is consulted only while Wi-Fi is enabled; otherwise null is returned and
    // the caller moves on to the next source.
    if (wifiManager.isWifiEnabled()) {
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      mac = wifiInfo.getMacAddress();
      // This fixed value is treated as no address, so the fallback chain continues.
      if ("02:00:00:00:00:00".equals(mac)) {
        mac = null;
      }
      if (!TextUtils.isEmpty(mac)) {
        // Colons are stripped, e.g. aa:bb:cc:dd:ee:ff becomes aabbccddeeff, before
        // kidGetMacAddress upper-cases it.
        mac = mac.replaceAll(":", "");
      }
    }
    return mac;
  }

  private static String kidGetMacAddress1() {
    String mac = null;
    try {
      // Runs cat on the wlan0 address file and keeps its first non-empty line, trimmed; an
      // IOException leaves the result null.
      Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
      InputStreamReader ir = new InputStreamReader(process.getInputStream());
      LineNumberReader input = new LineNumberReader(ir);
      String line;
      while ((line = input.readLine()) != null) {
        if (!TextUtils.isEmpty(line)) {
          mac = line.trim();
          break;
        }
      }
    } catch (IOException e) {
    }
    return mac;
  }

  public static String kidGetMacAddress2() {
    String mac = null;
    try {
      // Skips loopback, point-to-point and virtual interfaces. It takes the first interface whose
      // hardware address has at least one byte, written as two upper-case hex digits per byte with
      // no separators. Any exception comes before a result is stored, so it yields null.
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface netInterface = en.nextElement();
        if (netInterface.isLoopback() || netInterface.isPointToPoint() || netInterface.isVirtual()) {
          continue;
        }
        byte[] macBytes = netInterface.getHardwareAddress();
        StringBuilder sb = new StringBuilder();
        for (byte macByte : macBytes) {
          sb.append(String.format("%02X", macByte));
        }
        if (sb.length() > 0) {
          mac = sb.toString();
          break;
        }
      }
    } catch (Exception e) {
    }
    return mac;
  }

  //获取当前版本号
  public static int kidGetVersionCode(Context context) {
    // Returns the installed package's versionCode, or 0 if the package cannot be found.
    int code = 0;
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
      code = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return code;
  }

  public static File kidFetchAppFolder(Context context) {
    // Uses the external cache directory only when the write-external-storage permission is granted
    // and external storage reports mounted; otherwise it falls back to the internal cache
    // directory.
    File folder = kidHasExternalStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context
            .getExternalCacheDir() : context.getCacheDir();
    return folder;
  }

  private static boolean kidHasExternalStoragePermission(Context context) {
    // checkCallingOrSelfPermission also counts the app's own grant, so this is true whenever the
    // app itself holds the permission.
    int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
    return perm == PackageManager.PERMISSION_GRANTED;
  }

  public static String kidGetIpAddress() {
    // Appends every non-loopback IPv4 address found on interfaces whose display name is wlan0 or
    // eth0, with no separator between addresses. A SocketException keeps whatever was appended
    // before it.
    StringBuilder sb = new StringBuilder();
    Enumeration<NetworkInterface> enNetI;
    try {
      enNetI = NetworkInterface
              .getNetworkInterfaces();
      while (enNetI.hasMoreElements()) {
        NetworkInterface netI = enNetI
                .nextElement();
        String netDisplayName = netI.getDisplayName();
        if (!TextUtils.equals(netDisplayName, "wlan0") && !TextUtils.equals(netDisplayName, "eth0")) {
          continue;
        }
        Enumeration<InetAddress> enumIpAddr = netI
                .getInetAddresses();
        while (enumIpAddr.hasMoreElements()) {
          InetAddress inetAddress = enumIpAddr
                  .nextElement();
          if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
            sb.append(inetAddress.getHostAddress());
          }
        }
      }
    } catch (SocketException e) {
    }
    String value = sb.toString();
    // An empty result becomes the empty string, so this method never returns null.
    return kidConvertNull(value);
  }

  public static String kidConvertNull(String ip) {
    // Maps null or empty to the empty string and passes any other value through unchanged.
    return TextUtils.isEmpty(ip) ? "" : ip;
  }

  /**
   * Sets GONE when gone is true and VISIBLE otherwise, so an INVISIBLE view becomes VISIBLE.
   * setVisibility is called only when the state differs, a null view is ignored, and the same view
   * is returned for chaining.
   */
  public static <V extends View> V kidSetGone(V view, boolean gone) {
    if (null != view) {
      if (gone) {
        if (View.GONE != view.getVisibility()) {
          view.setVisibility(View.GONE);
        }
      } else {
        if (View.VISIBLE != view.getVisibility()) {
          view.setVisibility(View.VISIBLE);
        }
      }
    }
    return view;
  }

  public static String kidFormatWebp(String picUrl) {
    // Appends a fixed query suffix asking for webp at quality 60, e.g. a.jpg becomes
    // a.jpg?imageMogr2/format/webp/quality/60.
    return String.format("%s?imageMogr2/format/webp/quality/60", picUrl);
  }

  public static String kidGenerateMd5(String raw) {
    String s = null;
    try {
      // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
      MessageDigest md = MessageDigest.getInstance("MD5");
      // 计算后获得字节数组
      byte[] bytes = md.digest(raw.getBytes("UTF-8"));
      // The 16-byte digest is read as a signed BigInteger, made non-negative and written in base
      // 36 with no leading zeros, so the length varies. An algorithm or encoding failure returns
      // null.
      s = new BigInteger(bytes).abs().toString(36);
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
    }
    return s;
  }
}
