package com.galroza.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hex dumps of NFC frames, tag id formats and the built-in table of private-area tags.
 */
public class StringUtils {
    private static final String TAG = "StringUtils";

    /** The private-area tags a label stores: sn, Chinese and English name. */
    private static final String[][] SHOPWEB = {
            {"1", "商品编码", "Goods code"},
            {"2", "商品名称", "Goods name"},
            {"3", "价格", "Price"},
            {"4", "会员价", "Member price"},
            {"5", "库存", "Stock"},
            {"6", "规格", "Specification"},
            {"7", "单位", "Unit"},
            {"8", "产地", "Origin"},
    };

    public static ArrayList<HashMap<String, String>> getShopwebMap() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (String[] row : SHOPWEB) {
            HashMap<String, String> map = new HashMap<>();
            map.put("sn", row[0]);
            map.put("zh", row[1]);
            map.put("en", row[2]);
            list.add(map);
        }
        return list;
    }

    public static String byteArrayToHexString(byte[] bytes, int off, int len, char split, String prefix) {
        StringBuilder sb = new StringBuilder();
        for (int i = off; i < off + len; i++) {
            if (i > off) {
                sb.append(split);
            }
            sb.append(prefix).append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }

    public static void printHex(byte[] bytes) {
        printHex(bytes, "", TAG);
    }

    public static void printHex(byte[] bytes, String title, String tag) {
        if (bytes == null) {
            return;
        }
        Logger.i(tag == null ? TAG : tag, title + "[" + bytes.length + "]: " + byteArrayToHexString(bytes, 0, bytes.length, ' ', ""));
    }

    /** The id bytes in hex, in the order the tag sent them. */
    public static String getHex(byte[] bytes) {
        return byteArrayToHexString(bytes, 0, bytes.length, ' ', "");
    }

    /** The id as an unsigned number, first byte lowest. */
    public static long getDec(byte[] bytes) {
        long result = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            result = (result << 8) | (bytes[i] & 0xff);
        }
        return result;
    }

    /** The id as an unsigned number, first byte highest. */
    public static long getReversed(byte[] bytes) {
        long result = 0;
        for (byte b : bytes) {
            result = (result << 8) | (b & 0xff);
        }
        return result;
    }
}
