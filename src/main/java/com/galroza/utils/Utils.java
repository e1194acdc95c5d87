/*
 * Static helpers for byte-order conversion, hex dumps, null-or-empty checks, line-by-line logging,
 * turning a price-tag uid into display text, dp-to-pixel scaling and switching the app locale. The
 * byte helpers come in both little-endian and big-endian forms, so a caller must choose the one
 * that matches the byte order of its data. Most methods are stateless. setLanguage is the
 * exception: it reads and writes a "language" preference, so its result depends on earlier calls.
 */
package com.galroza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.galroza.protocol.Struct;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.Buffer;

/**
 * 工具类
 *
 */
public class Utils {

    /**
     * An interrupt surfaces as an unchecked RuntimeException rather than a checked exception the
     * caller must declare.
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 小端转short
     *
     * @param bytes 取 pos 和 pos+1 两个字节 [pos]低字节 [pos+1]高字节
     */
    public static short getShortLe(byte[] bytes, int pos) {
        // pos+1 must lie inside the array, or indexing throws ArrayIndexOutOfBoundsException.
        return calcShortLe(bytes[pos], bytes[pos + 1]);
    }

    /**
     * getByte only indexes into the buffer, so the two bytes are read without being consumed.
     */
    public static short peekShortLe(Buffer buff) {
        return peekShortLe(buff, 0);
    }

    /**
     * okio 取short
     *
     * @param pos 起始位置
     */
    public static short peekShortLe(Buffer buff, int pos) {
        return calcShortLe(buff.getByte(pos), buff.getByte(pos + 1));
    }

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.size() == 0;
    }

    public static boolean isEmpty(byte[] input) {
        return input == null || input.length == 0;
    }

    public static boolean isEmpty(int[] input) {
        return input == null || input.length == 0;
    }

    public static boolean isEmpty(Map<?, ?> value) {
        return value == null || value.size() == 0;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }



    /**
     * Each byte becomes two lowercase hex digits followed by split, including after the last byte;
     * for example {0x0A, 0xFF} with ":" gives "0a:ff:". The empty check covers the whole array,
     * not the off..len range.
     */
    public static String toHexString(byte[] bytes, int off, int len, String split) {
        if (isEmpty(bytes)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(String.format("%02x", bytes[i + off]));
            sb.append(split);
        }
        return sb.toString();
    }


    /**
     * Big-endian: b[0] is the high byte, so {0x12, 0x34} gives 0x1234.
     */
    public static short byte2Short(byte[] b) {
        return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));

    }

    public static String toHexString(byte[] bytes, String split) {
        return toHexString(bytes, 0, bytes.length, split);
    }

    /**
     * array[0] is left unmasked because shifting it left by 24 pushes its sign-extended bits out;
     * {0x80, 0, 0, 1} gives 0x80000001, a negative int.
     */
    public static int byteArray2Int(byte[] array) {
        return ((array[0]) << 24) | ((array[1] & 0xff) << 16) |
                ((array[2] & 0xff) << 8) | (array[3] & 0xff);
    }

    /**
     * Writes big-endian into ret[0..3], so ret needs at least four elements; 0x01020304 gives {1,
     * 2, 3, 4}.
     */
    public static void int2ByteArray(int a, byte[] ret) {
        ret[0] = (byte) (a >> 24);
        ret[1] = (byte) (a >> 16);
        ret[2] = (byte) (a >> 8);
        ret[3] = (byte) (a);
    }

    /**
     * Runs only when Logger.DEBUG is true; the reader splits the struct's toString at line breaks
     * so that each line gets its own log entry.
     */
    public static void trace(Struct entity) {
        if (Logger.DEBUG) {
            try {
                Buffer buffer = new Buffer();
                buffer.write(entity.toString().getBytes());
                BufferedReader reader = new BufferedReader(new InputStreamReader(buffer.inputStream()));
                for (String line = null; (line = reader.readLine()) != null; ) {
                    Log.i("UTIL", line);
                }
            } catch (Exception e) {
                Log.e("UTIL", "trace", e);
            }
        }
    }

    /**
     * Logs whatever Logger.DEBUG is set to, and reading through inputStream consumes the bytes, so
     * the buffer is empty afterwards.
     */
    public static void trace(Buffer buffer) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(buffer.inputStream()));
            for (String line = null; (line = reader.readLine()) != null; ) {
                Log.i("UTIL", line);
            }
        } catch (Exception e) {
            Log.e("UTIL", "trace", e);
        }
    }

    /**
     * A 6-character uid is split into pairs and given a "-99" suffix. For an 18-digit numeric uid,
     * the last 10 digits are parsed as a long and its low 32 bits are written as 8 hex digits, e.g.
     * "4294967295" gives ffffffff, which becomes FF-FF-FF-FF.
     */
    public static String get_11_Eslid(String uid) {
        if (uid.length() == 6) {
            return ("价签：" + uid.substring(0, 2) + "-" + uid.substring(2, 4) + "-" +
                    uid.substring(4, 6) + "-99").toUpperCase();
        } else if (uid.length() == 18) {
            // 价签二维码中有介签Id
            if (isNumeric(uid)) {
                // Locale.ROOT keeps the digits ASCII, and the mask keeps the low 32 bits so the
                // result always has eight digits; for example 9999999999 is 0x2540BE3FF and gives
                // 540be3ff.
                String hexString = String.format(Locale.ROOT, "%08x", toLong(uid.substring(8, 18)) & 0xFFFFFFFFL);
                return ("价签：" + hexString.substring(0, 2) + "-" + hexString.substring(2, 4)
                        + "-" + hexString.substring(4, 6) + "-" + hexString.substring(6, 8)).toUpperCase();
            }
            // An 18-character uid containing any non-digit falls back to the raw text.
            return "未知：" + uid;
        } else {
            return "未知：" + uid;
        }
    }

    /**
     * 利用正则表达式判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        // With matches() the whole string must be digits; the star also accepts an empty string as
        // numeric, and a null str throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);

        boolean matches = isNum.matches();
        if (!matches) {
            return false;
        }
        return true;
    }

    /**
     * Any parse failure, including null, empty, non-digit or overflowing text, returns 0, which
     * cannot be told apart from a parsed zero.
     */
    public static long toLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * 把两个字节转换为short
     * <p>
     * b0为低位,b1为高位
     */
    public static short calcShortLe(int b0, int b1) {
        // Each argument is masked to its low byte first, so sign-extended bytes work; b0 = 0x34
        // and b1 = (byte) 0x92 give 0x9234, which is -28108 as a short.
        int i = 0x00000000;
        i |= 0xff & b0;
        i |= ((0xff & b1) << 8);
        return (short) i;
    }

    /**
     * @param dpValue dp 值
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel; 3dp at
        // density 1.5 gives 4.5 + 0.5, truncated to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置语言
     */
    public static void setLanguage(Activity activity, String lan) {
        // Chooses the locale in this order: the lan argument, then a saved "language" preference,
        // then the device default. Any value not starting with zh_CN becomes English. The choice
        // is applied with updateConfiguration and written back, so a later call with null lan
        // repeats it.
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        String string = Locale.getDefault().toString();
        Log.i("util", "dirve locale===" + string);
        //lan先判断是否有值传入，再判断插件中是否有值
        if (lan != null) {
            //有值传入
            Log.i("util", "lanuage===" + lan);
            if (lan.startsWith("zh_CN")) {
                //zh
                config.locale = Locale.SIMPLIFIED_CHINESE;
                resources.updateConfiguration(config, dm);
                PreferenceUtils.setPrefString(activity, "language","zh_CN");
            } else {
                //en
                config.locale = Locale.ENGLISH;
                resources.updateConfiguration(config, dm);
                PreferenceUtils.setPrefString(activity, "language", "en_US");
            }
            // The early return means the final log line runs only when lan is null.
            return;
        }else {
            //先判断文件中是否有配置
            if (!PreferenceUtils.getPrefString(activity,"language","").isEmpty()){
                if (PreferenceUtils.getPrefString(activity,"language","zh_CN").startsWith("zh_CN")){
                    //zh
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                    resources.updateConfiguration(config, dm);
                    PreferenceUtils.setPrefString(activity,"language","zh_CN");
                }else {
                    //en
                    config.locale = Locale.ENGLISH;
                    resources.updateConfiguration(config, dm);
                    PreferenceUtils.setPrefString(activity,"language","en_US");
                }
            }else {
                    if (string.startsWith("zh_CN")) {
                        //zh
                        config.locale = Locale.SIMPLIFIED_CHINESE;
                        resources.updateConfiguration(config, dm);
                        PreferenceUtils.setPrefString(activity,"language","zh_CN");
                    }else {
                        //en
                        config.locale = Locale.ENGLISH;
                        resources.updateConfiguration(config, dm);
                        PreferenceUtils.setPrefString(activity,"language","en_US");
                    }
            }
        }
        Log.i("util","langu==="+PreferenceUtils.getPrefString(activity,"language",""));

    }

    /**
     * Little-endian counterpart of int2ByteArray: 0x01020304 gives {4, 3, 2, 1}.
     */
    public static byte[] int2ByteArraySmall(int input) {
        byte[] target = new byte[4];
        target[0] = (byte) (input & 0xff);
        target[1] = (byte) ((input >> 8) & 0xff);
        target[2] = (byte) ((input >> 16) & 0xff);
        target[3] = (byte) ((input >> 24) & 0xff);
        return target;

    }

    /**
     * Low byte first, the inverse of calcShortLe; 0x1234 gives {0x34, 0x12}.
     */
    public static byte[] shore2ByteArray(short input) {
        byte[] target = new byte[2];
        target[0] = (byte) input;
        target[1] = (byte) (input >> 8);
        return target;
    }


}
